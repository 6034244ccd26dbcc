package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One country of the /country list and of res/raw/country; shortname is the ISO 3166-1 alpha-2
 * code.
 */
public class CountryItemModel {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("shortname")
    @Expose
    public String shortname;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortname() {
        return shortname;
    }
}
