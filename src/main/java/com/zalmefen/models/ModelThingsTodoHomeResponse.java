/*
 * Holds the parsed reply for a sectioned things-to-do listing, mapped from snake_case JSON keys by
 * Gson's SerializedName annotations. Data flows down three levels of inner classes: the envelope
 * owns one Data, Data owns a list of sections, and each section owns one Details that carries the
 * list of ModelThingsToDoItem. Every field is public and also has a plain getter and setter, so
 * reading either way gives the same value. No method checks or transforms anything, and because
 * every field is an object type, a key missing from the JSON leaves its field null.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelThingsTodoHomeResponse {

    /**
     * SerializedName alone sets the JSON key; Expose only has an effect when the Gson instance is
     * built to exclude fields that lack it.
     */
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
     * Boxed Integer, so a missing http_code reads as null rather than 0, and unboxing it into an
     * int throws NullPointerException.
     */
    @SerializedName("http_code")
    @Expose
    public Integer httpCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("method")
    @Expose
    public String method;
    /**
     * Kept as the raw String from the JSON; nothing here converts it to a number.
     */
    @SerializedName("request_execution_time_sec")
    @Expose
    public String requestExecutionTimeSec;
    @SerializedName("success")
    @Expose
    public Boolean success;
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

    /**
     * Returns the boxed value, so if (getSuccess()) throws NullPointerException when the key was
     * absent, while Boolean.TRUE.equals(getSuccess()) treats null as false.
     */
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

    /**
     * Inner, not static, so building one by hand needs an enclosing response, as in response.new
     * Data().
     */
    public class Data {

        @SerializedName("things_to_do_by_section")
        @Expose
        public List<ThingsToDoBySection> thingsToDoBySection = null;

        public List<ThingsToDoBySection> getThingsToDoBySection() {
            return thingsToDoBySection;
        }

        public void setThingsToDoBySection(List<ThingsToDoBySection> thingsToDoBySection) {
            this.thingsToDoBySection = thingsToDoBySection;
        }

        /**
         * Also an inner class, so constructing one directly takes a Data instance, as in data.new
         * ThingsToDoBySection().
         */
        public class ThingsToDoBySection {

            @SerializedName("category_id")
            @Expose
            public Integer categoryId;
            @SerializedName("category_id_viator")
            @Expose
            public Integer categoryIdViator;
            @SerializedName("deal_type")
            @Expose
            public String dealType;
            /**
             * Holds the nested details object for one section; it is null when that section's JSON
             * has no details key.
             */
            @SerializedName("details")
            @Expose
            public Details details;
            @SerializedName("section_identifier")
            @Expose
            public String sectionIdentifier;
            @SerializedName("title")
            @Expose
            public String title;

            public Integer getCategoryId() {
                return categoryId;
            }

            public Integer getCategoryIdViator() {
                return categoryIdViator;
            }

            public String getDealType() {
                return dealType;
            }

            public Details getDetails() {
                return details;
            }

            public String getSectionIdentifier() {
                return sectionIdentifier;
            }

            public String getTitle() {
                return title;
            }

            public void setCategoryId(Integer categoryId) {
                this.categoryId = categoryId;
            }

            public void setCategoryIdViator(Integer categoryIdViator) {
                this.categoryIdViator = categoryIdViator;
            }

            public void setDealType(String dealType) {
                this.dealType = dealType;
            }

            public void setDetails(Details details) {
                this.details = details;
            }

            public void setSectionIdentifier(String sectionIdentifier) {
                this.sectionIdentifier = sectionIdentifier;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Innermost level; its items are reached from the envelope by
             * getData().getThingsToDoBySection().get(i).getDetails().getThingsToDo(), and any step
             * in that chain can yield null.
             */
            public class Details {

                /**
                 * Integer here, whereas ModelThingsTodoResponse keeps product_id as a String, so
                 * values from the two replies need conversion before comparing.
                 */
                @SerializedName("product_id")
                @Expose
                public Integer productId;
                @SerializedName("things_to_do_type")
                @Expose
                public String thingsToDoType;
                @SerializedName("things_to_do")
                @Expose
                public List<ModelThingsToDoItem> thingsToDo = null;

                public Integer getProductId() {
                    return productId;
                }

                public List<ModelThingsToDoItem> getThingsToDo() {
                    return thingsToDo;
                }

                public String getThingsToDoType() {
                    return thingsToDoType;
                }

                public void setProductId(Integer productId) {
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

    }

}
