/*
 * Gson model of one merchant attribute: a title, a value and a logo string. It is Serializable
 * with String fields only, so it can be put into an Intent extra or Bundle as it is.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelMerchantAttribute implements Serializable {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("logo")
    @Expose
    public String logo;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getLogo() {
        return logo;
    }
}
