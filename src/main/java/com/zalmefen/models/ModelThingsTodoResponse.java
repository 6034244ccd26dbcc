/*
 * Holds the parsed reply for a single things-to-do list with its deals-pack details, mapped from
 * snake_case JSON keys by Gson's SerializedName annotations. The envelope carries request metadata
 * and one Data object, and Data carries the pack texts, the lock flag and the list of
 * ModelThingsToDoItem. Unlike the sectioned home response, the status fields and the lock flag are
 * primitives, so they can never be null. Every accessor is a plain read or write with no
 * validation.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelThingsTodoResponse {

    @SerializedName("data")
    @Expose
    public Data data;
    @SerializedName("host_environment")
    @Expose
    public String hostEnvironment;
    @SerializedName("host_ip")
    @Expose
    public String hostIp;
    /**
     * Primitive int, so an absent http_code leaves 0, which cannot be told apart from a real zero.
     */
    @SerializedName("http_code")
    @Expose
    public int httpCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("method")
    @Expose
    public String method;
    @SerializedName("request_execution_time_sec")
    @Expose
    public String requestExecutionTimeSec;
    /**
     * Primitive boolean, so an absent key reads as false, the same as an explicit failure.
     */
    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("uri")
    @Expose
    public String uri;

    public Data getData() {
        return data;
    }

    public String getHostEnvironment() {
        return hostEnvironment;
    }

    public String getHostIp() {
        return hostIp;
    }

    public int getHttpCode() {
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

    public String getUri() {
        return uri;
    }

    /**
     * Named isSuccess rather than getSuccess because the field is a primitive boolean.
     */
    public boolean isSuccess() {
        return success;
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

    public void setHttpCode(int httpCode) {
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

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Inner, non-static class, so creating one by hand needs an enclosing response, as in
     * response.new Data().
     */
    public class Data {

        @SerializedName("deals_pack_message")
        @Expose
        public String dealsPackMessage;
        @SerializedName("deals_pack_title")
        @Expose
        public String dealsPackTitle;
        /**
         * Stored as the raw String; no date parsing happens in this class.
         */
        @SerializedName("deals_pack_validity_date")
        @Expose
        public String dealsPackValidityDate;
        /**
         * The Java field keeps the is prefix of the is_deals_pack_locked key, which is why its
         * getter is isIsDealsPackLocked.
         */
        @SerializedName("is_deals_pack_locked")
        @Expose
        public boolean isDealsPackLocked;
        /**
         * A String here, unlike the Integer product_id in ModelThingsTodoHomeResponse.
         */
        @SerializedName("product_id")
        @Expose
        public String productId;
        /**
         * Null, not empty, when the things_to_do key is missing from the JSON.
         */
        @SerializedName("things_to_do")
        @Expose
        public List<ModelThingsToDoItem> thingsToDo = null;
        @SerializedName("things_to_do_type")
        @Expose
        public String thingsToDoType;

        public String getDealsPackMessage() {
            return dealsPackMessage;
        }

        public String getDealsPackTitle() {
            return dealsPackTitle;
        }

        public String getDealsPackValidityDate() {
            return dealsPackValidityDate;
        }

        public String getProductId() {
            return productId;
        }

        public List<ModelThingsToDoItem> getThingsToDo() {
            return thingsToDo;
        }

        public String getThingsToDoType() {
            return thingsToDoType;
        }

        public boolean isIsDealsPackLocked() {
            return isDealsPackLocked;
        }

        public void setDealsPackMessage(String dealsPackMessage) {
            this.dealsPackMessage = dealsPackMessage;
        }

        public void setDealsPackTitle(String dealsPackTitle) {
            this.dealsPackTitle = dealsPackTitle;
        }

        public void setDealsPackValidityDate(String dealsPackValidityDate) {
            this.dealsPackValidityDate = dealsPackValidityDate;
        }

        public void setIsDealsPackLocked(boolean isDealsPackLocked) {
            this.isDealsPackLocked = isDealsPackLocked;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setThingsToDo(List<ModelThingsToDoItem> thingsToDo) {
            this.thingsToDo = thingsToDo;
        }

        public void setThingsToDoType(String thingsToDoType) {
            this.thingsToDoType = thingsToDoType;
        }

    }

}
