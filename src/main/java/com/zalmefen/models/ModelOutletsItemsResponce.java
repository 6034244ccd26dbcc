/*
 * Wraps a reply that carries status fields and a ModelResults payload holding category and outlet
 * lists. The fields have no annotations, so a name-based mapper must find JSON keys spelled
 * exactly as the fields, such as "http_code" and "host_environment".
 */
package com.zalmefen.models;

import java.util.List;

public class ModelOutletsItemsResponce {
    public ModelResults data;
    public String host_environment;
    /**
     * The wrapper types Integer and Boolean stay null when their key is absent; unboxing them, as
     * in if (getSuccess()), then throws NullPointerException.
     */
    public Integer httpResponse;
    public Integer http_code;
    public String message;
    public Boolean success;

    public ModelResults getData() {
        return this.data;
    }

    public String getHost_environment() {
        return this.host_environment;
    }

    public Integer getHttpResponse() {
        return this.httpResponse;
    }

    public Integer getHttp_code() {
        return this.http_code;
    }

    public String getMessage() {
        return this.message;
    }

    public Boolean getSuccess() {
        return this.success;
    }

    public void setData(ModelResults data) {
        this.data = data;
    }

    public void setHost_environment(String host_environment) {
        this.host_environment = host_environment;
    }

    public void setHttpResponse(Integer httpResponse) {
        this.httpResponse = httpResponse;
    }

    public void setHttp_code(Integer http_code) {
        this.http_code = http_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Non-static inner class: building one in Java needs an enclosing response instance. Either
     * list may be null.
     */
    public class ModelResults {
        public List<ModelCategoryItem> categories;
        public List<ModelOutletItem> outlets;

        public List<ModelCategoryItem> getCategories() {
            return this.categories;
        }

        public List<ModelOutletItem> getOutlets() {
            return this.outlets;
        }

        public void setCategories(List<ModelCategoryItem> categories) {
            this.categories = categories;
        }

        public void setOutlets(List<ModelOutletItem> outlets) {
            this.outlets = outlets;
        }
    }
}
