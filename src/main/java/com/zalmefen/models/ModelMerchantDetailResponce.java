/*
 * Gson envelope of the merchant detail reply. The merchant sits under the data key, and the field
 * is null if that key is absent.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelMerchantDetailResponce {

    @SerializedName("data")
    @Expose
    public ModelMerchantInfo data;

    public ModelMerchantInfo getData() {
        return data;
    }
}
