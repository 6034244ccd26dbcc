/*
 * Carries a count response: Gson fills the envelope fields from their snake_case keys and places
 * the single count value in the inner Data object. Every field is boxed, so any missing key,
 * including success and http_code, reads as null rather than false or 0, and reading the count
 * requires data and its count to both be non-null.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class ModelFilterCount {

    public Data getData() {
        return data;
    }

    public String getHostEnvironment() {
        return hostEnvironment;
    }

    public String getHostIp() {
        return hostIp;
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

    // Returns a Boolean that is null when "success" is absent; if (r.getSuccess()) then throws
    // NullPointerException during unboxing.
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

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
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

    @SerializedName("success")
    @Expose
    public Boolean success;

    @SerializedName("uri")
    @Expose
    public String uri;

    @SerializedName("host_environment")
    @Expose
    public String hostEnvironment;

    // host_ip is mapped here but has no field in ModelDestinationsResponse, so that key is ignored
    // when the same JSON is read into that class.
    @SerializedName("host_ip")
    @Expose
    public String hostIp;

    @SerializedName("method")
    @Expose
    public String method;

    @SerializedName("http_code")
    @Expose
    public Integer httpCode;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("data")
    @Expose
    public Data data;

    @SerializedName("request_execution_time_sec")
    @Expose
    public String requestExecutionTimeSec;

    // Shares its simple name with ModelDestinationsResponse.Data, so code that uses both must
    // write them as ModelFilterCount.Data and ModelDestinationsResponse.Data.
    public class Data {

        @SerializedName("count")
        @Expose
        public Integer count;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }
    }
}
