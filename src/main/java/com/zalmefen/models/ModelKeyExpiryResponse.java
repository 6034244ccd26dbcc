/*
 * Models a key-expiry status response: the envelope fields plus a "data" object mapped to
 * ModelKeyExpiryInfo, which reports whether the VIP key has expired along with a message. The
 * status fields use boxed Boolean and Integer, so they are null when their keys are missing.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelKeyExpiryResponse {

    @SerializedName("uri")
    @Expose
    public String uri;
    @SerializedName("method")
    @Expose
    public String method;
    /**
     * Boxed, so unboxing it in if (r.getSuccess()) throws NullPointerException when "success" is
     * missing, while Boolean.TRUE.equals(r.getSuccess()) reads null as false.
     */
    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("host_ip")
    @Expose
    public String hostIp;
    @SerializedName("host_environment")
    @Expose
    public String hostEnvironment;
    @SerializedName("http_code")
    @Expose
    public Integer httpCode;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * The "data" key lands in a field named keyExpiryInfo. It is null when data is absent, so
     * check it before calling the inner getters.
     */
    @SerializedName("data")
    @Expose
    public ModelKeyExpiryInfo keyExpiryInfo;

    public String getHostEnvironment() {
        return hostEnvironment;
    }

    public String getHostIp() {
        return hostIp;
    }

    public Integer getHttpCode() {
        return httpCode;
    }

    public ModelKeyExpiryInfo getKeyExpiryInfo() {
        return keyExpiryInfo;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getUri() {
        return uri;
    }

    public void setHostEnvironment(String hostEnvironment) {
        this.hostEnvironment = hostEnvironment;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    public void setKeyExpiryInfo(ModelKeyExpiryInfo keyExpiryInfo) {
        this.keyExpiryInfo = keyExpiryInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Non-static inner class, so Java code that creates one directly needs an enclosing response,
     * as in response.new ModelKeyExpiryInfo().
     */
    public class ModelKeyExpiryInfo {

        /**
         * Primitive boolean, unlike the outer flags, so a missing is_vip_key_expired reads as
         * false, meaning not expired.
         */
        @SerializedName("is_vip_key_expired")
        @Expose
        public boolean isVipKeyExpired;
        @SerializedName("vip_key_expiry_message")
        @Expose
        public String vipKeyExpiredMsg;

        public boolean getIsVipKeyExpired() {
            return isVipKeyExpired;
        }

        public String getVipKeyExpiredMsg() {
            return vipKeyExpiredMsg;
        }

        public void setIsVipKeyExpired(boolean isVipKeyExpired) {
            this.isVipKeyExpired = isVipKeyExpired;
        }

        public void setVipKeyExpiredMsg(String vipKeyExpiredMsg) {
            this.vipKeyExpiredMsg = vipKeyExpiredMsg;
        }
    }
}
