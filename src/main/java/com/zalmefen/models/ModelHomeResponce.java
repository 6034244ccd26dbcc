/*
 * Models a response with status fields at the top and a Data payload holding sections, a company
 * advert and categories. With Gson's default naming, fields without SerializedName are matched
 * under their own names, so the top-level keys are success, host_environment, http_code, message
 * and data. The boxed Boolean and Integer fields stay null when their keys are absent.
 */
package com.zalmefen.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelHomeResponce {

    public Boolean success;
    public String host_environment;
    public Integer http_code;
    public String message;
    public Data data;
    public Integer httpResponse;
    /**
     * Holds extra name/value pairs added through setAdditionalProperty. A second put under the
     * same name replaces the earlier value, and the getter returns this same map, so changes made
     * through it show here.
     */
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Reads http_code under a shorter accessor name; setCode writes the same field.
     */
    public Integer getCode() {
        return http_code;
    }

    public Data getData() {
        return data;
    }

    public Integer getHttpResponse() {
        return httpResponse;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setCode(Integer code) {
        this.http_code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setHttpResponse(Integer httpResponse) {
        this.httpResponse = httpResponse;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public class Data {

        @SerializedName("home_sections")
        public List<ModelHomeSectionItem> homeSections = null;
        @SerializedName("company_advert")
        public ModelCompanyAdvert companyAdvert = null;
        /**
         * No SerializedName, so this list is filled from a JSON key spelled exactly categories.
         */
        public List<ModelCategoryItem> categories = null;

        public List<ModelCategoryItem> getCategories() {
            return categories;
        }

        public ModelCompanyAdvert getCompanyAdvert() {
            return companyAdvert;
        }

        public List<ModelHomeSectionItem> getHomeSections() {
            return homeSections;
        }

        public void setCategories(List<ModelCategoryItem> categories) {
            this.categories = categories;
        }

        public void setCompanyAdvert(ModelCompanyAdvert companyAdvert) {
            this.companyAdvert = companyAdvert;
        }

        public void setHomeSections(List<ModelHomeSectionItem> homeSections) {
            this.homeSections = homeSections;
        }

    }
}
