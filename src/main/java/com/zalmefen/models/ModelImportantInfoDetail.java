/*
 * One row of the merchant detail list. As a ModelMerchantDetailRVItem it can sit in the same list
 * as other row kinds, and Gson fills a title, a value, an image string and a list of text lines.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelImportantInfoDetail extends ModelMerchantDetailRVItem {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("image_url")
    @Expose
    public String image_url;
    /**
     * Null when data_items is absent from the JSON, because Gson does not create an empty list.
     */
    @SerializedName("data_items")
    @Expose
    public List<String> dataItems;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getImage_url() {
        return image_url;
    }

    public List<String> getDataItems() {
        return dataItems;
    }
}
