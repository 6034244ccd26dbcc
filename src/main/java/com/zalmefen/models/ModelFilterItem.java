/*
 * Gson model of one filter or sort group: a title and its list of options. Each Option carries
 * both the value to send (key) and the request parameter it belongs to (apiParamName). Options
 * from different groups can therefore become separate parameters of one request. uid and name
 * identify and label the option, while image and imageSelected hold two image strings for it.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A titled group of filter or sort options; a chosen option is sent as api_param_name=key.
 */
public class ModelFilterItem {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("options")
    @Expose
    public List<Option> options = null;

    public String getTitle() {
        return title;
    }

    public List<Option> getOptions() {
        return options;
    }

    /**
     * Static nested, so Gson can build it without an outer ModelFilterItem instance. Its setters
     * let code build options by hand as well as from JSON.
     */
    public static class Option {

        @SerializedName("uid")
        @Expose
        public String uid;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("key")
        @Expose
        public String key;
        /**
         * Pairs with key. For example, an option with apiParamName sort and key price_asc is sent
         * as sort=price_asc.
         */
        @SerializedName("api_param_name")
        @Expose
        public String apiParamName;
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("image_selected")
        @Expose
        public String imageSelected;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getApiParamName() {
            return apiParamName;
        }

        public void setApiParamName(String apiParamName) {
            this.apiParamName = apiParamName;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImageSelected(String imageSelected) {
            this.imageSelected = imageSelected;
        }
    }
}
