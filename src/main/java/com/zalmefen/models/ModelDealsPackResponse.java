/*
 * Holds the deals pack reply: the same status envelope as the day plan reply without a host IP,
 * plus a Data object with a list of ModelMerchantVelvaToItem entries and one
 * ModelDealsPackSectionItem section. Data is a non-static inner class, so building it with new
 * needs an enclosing response instance.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelDealsPackResponse {

    /**
     * Boxed Boolean and Integer, so success and httpCode are null when absent and need a check
     * before unboxing.
     */
    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("http_code")
    @Expose
    public Integer httpCode;
    @SerializedName("host_environment")
    @Expose
    public String hostEnvironment;
    @SerializedName("request_execution_time_sec")
    @Expose
    public String requestExecutionTimeSec;
    @SerializedName("uri")
    @Expose
    public String uri;
    @SerializedName("method")
    @Expose
    public String method;
    @SerializedName("data")
    @Expose
    public Data data;

    public Data getData() {
        return data;
    }

    public String getHostEnvironment() {
        return hostEnvironment;
    }

    public Integer getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    public String getRequestExecutionTimeSec() {
        return requestExecutionTimeSec;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getUri() {
        return uri;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setHostEnvironment(String hostEnvironment) {
        this.hostEnvironment = hostEnvironment;
    }

    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRequestExecutionTimeSec(String requestExecutionTimeSec) {
        this.requestExecutionTimeSec = requestExecutionTimeSec;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public class Data {

        /**
         * Starts null and stays null when the merchants key is missing, so callers must check
         * before iterating.
         */
        @SerializedName("merchants")
        @Expose
        public List<ModelMerchantVelvaToItem> merchants = null;
        @SerializedName("deals_pack_section")
        @Expose
        public ModelDealsPackSectionItem modelDealsPackSectionItem;

        /**
         * Returns the held list itself, not a copy, so changes made through it alter this object.
         */
        public List<ModelMerchantVelvaToItem> getMerchants() { return merchants; }

        public ModelDealsPackSectionItem getModelDealsPackSectionItem() {
            return modelDealsPackSectionItem;
        }

        public void setMerchants(List<ModelMerchantVelvaToItem> merchants) {
            this.merchants = merchants;
        }

        public void setModelDealsPackSectionItem(ModelDealsPackSectionItem modelDealsPackSectionItem) {
            this.modelDealsPackSectionItem = modelDealsPackSectionItem;
        }

    }
}
