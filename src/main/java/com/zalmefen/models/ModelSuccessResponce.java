/*
 * Gson target with public fields and no accessors. success is a boxed Boolean, so it is null, not
 * false, when the key is missing.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelSuccessResponce {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
}
