/*
 * Holds the profile reply: status fields plus one ModelUserProfileData that bundles the
 * ModelUserProfileInfo with lists of current offers, expired offers and info sections. Every
 * accessor is a plain read or write, so each list is whatever was stored, including null.
 */
package com.zalmefen.models;

import java.util.ArrayList;

public class ModelUserProfileResponce {

    /**
     * success is a String here, not a Boolean, so callers test its text.
     */
    public String success;
    public String cmd;
    /**
     * Read and written through getHttp_response and setHttp_response; the accessor name differs
     * from the field, but both reach this value, which is separate from code below.
     */
    public int http_code;
    public String message;
    public int code;

    public ModelUserProfileData data;

    /**
     * Inner, non-static class, so a hand-built instance needs response.new ModelUserProfileData().
     */
    public class ModelUserProfileData {

        public ModelUserProfileInfo customer_profile;
        /**
         * Typed as ArrayList rather than List, so the setters accept only an ArrayList or a
         * subclass of it.
         */
        public ArrayList<ModelCurrentProfileOffers> current;
        public ArrayList<ModelExpiredProfileOffers> expired;
        public ArrayList<ModelPorfileInfo> info_section;

        public ArrayList<ModelCurrentProfileOffers> getCurrent() {
            return current;
        }

        public ModelUserProfileInfo getCustomer_profile() {
            return customer_profile;
        }

        public ArrayList<ModelExpiredProfileOffers> getExpired() {
            return expired;
        }

        public ArrayList<ModelPorfileInfo> getInfo_section() {
            return info_section;
        }

        public void setCurrent(ArrayList<ModelCurrentProfileOffers> current) {
            this.current = current;
        }

        public void setCustomer_profile(ModelUserProfileInfo customer_profile) {
            this.customer_profile = customer_profile;
        }

        public void setExpired(ArrayList<ModelExpiredProfileOffers> expired) {
            this.expired = expired;
        }

        public void setInfo_section(ArrayList<ModelPorfileInfo> info_section) {
            this.info_section = info_section;
        }
    }

    public String getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
    }

    public ModelUserProfileData getData() {
        return data;
    }

    public int getHttp_response() {
        return http_code;
    }

    public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ModelUserProfileData data) {
        this.data = data;
    }

    public void setHttp_response(int http_response) {
        this.http_code = http_response;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
