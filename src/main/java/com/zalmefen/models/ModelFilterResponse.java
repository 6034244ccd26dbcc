/*
 * Holds a filter response after Gson parses it from JSON. Each @SerializedName ties one snake_case
 * key to a field, and @Expose keeps that field when the Gson instance leaves out fields without
 * the annotation. The top level carries status values and one nested Data. Data holds
 * ModelFilterItem objects for categories, sorting options and filters, plus a SpecialOfferSection.
 * Nothing here checks or derives values: getters return what was parsed and setters overwrite it.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelFilterResponse {

    @SerializedName("data")
    @Expose
    public Data data;
    @SerializedName("host_environment")
    @Expose
    public String hostEnvironment;
    /**
     * Boxed Integer, so an absent or JSON-null http_code leaves it null, and a comparison that
     * unboxes it, such as getHttpCode() == 200, then throws NullPointerException.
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
     * Kept as the text the server sent; no numeric parsing happens here.
     */
    @SerializedName("request_execution_time_sec")
    @Expose
    public String requestExecutionTimeSec;
    /**
     * Boxed Boolean with the same null case as httpCode: a missing key makes getSuccess() return
     * null rather than false, so test it with Boolean.TRUE.equals(...).
     */
    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("uri")
    @Expose
    public String uri;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getHostEnvironment() {
        return hostEnvironment;
    }

    public void setHostEnvironment(String hostEnvironment) {
        this.hostEnvironment = hostEnvironment;
    }

    public Integer getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getRequestExecutionTimeSec() {
        return requestExecutionTimeSec;
    }

    public void setRequestExecutionTimeSec(String requestExecutionTimeSec) {
        this.requestExecutionTimeSec = requestExecutionTimeSec;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }



    /**
     * Non-static inner class, so Java code that builds one needs an enclosing response, as in
     * response.new Data().
     */
    public class Data {

        @SerializedName("categories")
        @Expose
        public ModelFilterItem categories;
        @SerializedName("sorting_options")
        @Expose
        public ModelFilterItem sortingOptions;
        @SerializedName("special_offer_section")
        @Expose
        public SpecialOfferSection specialOfferSection;
        /**
         * Null unless the JSON has a "filters" key, so callers must check it before iterating; it
         * is not an empty list.
         */
        @SerializedName("filters")
        @Expose
        public List<ModelFilterItem> filters = null;

        public ModelFilterItem getCategories() {
            return categories;
        }

        public void setCategories(ModelFilterItem categories) {
            this.categories = categories;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * object.
         */
        public List<ModelFilterItem> getFilters() {
            return filters;
        }

        public void setFilters(List<ModelFilterItem> filters) {
            this.filters = filters;
        }

        public ModelFilterItem getSortingOptions() {
            return sortingOptions;
        }

        public void setSortingOptions(ModelFilterItem sortingOptions) {
            this.sortingOptions = sortingOptions;
        }

        public SpecialOfferSection getSpecialOfferSection() {
            return specialOfferSection;
        }

        public void setSpecialOfferSection(SpecialOfferSection specialOfferSection) {
            this.specialOfferSection = specialOfferSection;
        }



    }
    /**
     * Also a non-static inner class; its option_selection_type field and accessors keep the JSON
     * key's snake_case spelling in Java.
     */
    public class SpecialOfferSection{
        @SerializedName("api_param_name")
        @Expose
        public String apiParamName;
        @SerializedName("option_selection_type")
        @Expose
        public String option_selection_type;
        @SerializedName("title")
        @Expose
        public String title;

        public String getApiParamName() {
            return apiParamName;
        }

        public String getOption_selection_type() {
            return option_selection_type;
        }

        public String getTitle() {
            return title;
        }

        public void setApiParamName(String apiParamName) {
            this.apiParamName = apiParamName;
        }

        public void setOption_selection_type(String option_selection_type) {
            this.option_selection_type = option_selection_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
