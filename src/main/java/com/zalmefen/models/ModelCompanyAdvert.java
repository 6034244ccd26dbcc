/*
 * Gson model of an advert with title, image and deep_link read from JSON; a key not in the JSON
 * leaves its field null.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelCompanyAdvert {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("deep_link")
    @Expose
    public String deepLink;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
