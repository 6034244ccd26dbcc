/*
 * Same three fields as ModelOfferAdditionalDetailItem (title, image and color), but in a separate
 * type. Gson fills it from its own JSON key, and Serializable lets it travel in an Intent extra.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelOfferVoucherDetailItem implements Serializable {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("color")
    @Expose
    public String color;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getColor() {
        return color;
    }
}
