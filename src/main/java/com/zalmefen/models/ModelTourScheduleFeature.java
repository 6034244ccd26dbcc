/*
 * One row of the merchant detail list, filled by Gson with a title, a value and an image string.
 * Unlike ModelImportantInfoDetail, its image field is named imageUrl and it has no list of items.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelTourScheduleFeature extends ModelMerchantDetailRVItem {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("image_url")
    @Expose
    public String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
