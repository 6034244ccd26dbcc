package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the VIP key validation; vip_key_info has the same shape as in the login reply.
 */
public class ModelVipKeyResponse {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("vip_key_info")
    @Expose
    public ModelVipKeyInfo vipKeyInfo;

    public String getMessage() {
        return message;
    }

    public ModelVipKeyInfo getVipKeyInfo() {
        return vipKeyInfo;
    }
}
