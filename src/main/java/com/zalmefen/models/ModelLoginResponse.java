/*
 * Models the JSON body of a login call for Gson. The outer class holds request metadata: status
 * code, success flag, message, method, URI, host details and timing. The inner Data class holds
 * the session and user payload. Each annotated field takes its JSON key from @SerializedName, and
 * nested objects such as the VIP key info, destination and company branding are filled through
 * their own classes' mappings. Callers read the result through the public fields or the matching
 * getters, which return the stored value unchanged.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Top-level envelope whose fields are all public and mutable, so the getters and setters are only
 * one of two ways to reach the same state.
 */
public class ModelLoginResponse {

    /**
     * Null when the response has no "data" key or sends it as null, so callers check it before
     * reading any session field.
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
     * Held as a primitive, so an absent "http_code" reads as 0 rather than null, and a sent 0
     * cannot be told apart from a missing key.
     */
    @SerializedName("http_code")
    @Expose
    public int httpCode;
    public int getHttpCode() {
        return httpCode;
    }
    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }
    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("method")
    @Expose
    public String method;

    /**
     * Kept as text. Gson's string handling also accepts a JSON number here, and no numeric parsing
     * happens in this class.
     */
    @SerializedName("request_execution_time_sec")
    @Expose
    public String requestExecutionTimeSec;

    /**
     * An absent "success" key leaves this false, the same as an explicit false.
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

    public void setData(Data data) {
        this.data = data;
    }

    public String getHostEnvironment() {
        return hostEnvironment;
    }

    public void setHostEnvironment(String hostEnvironment) {
        this.hostEnvironment = hostEnvironment;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Non-static inner class, so code outside a ModelLoginResponse instance can only create one
     * with outer.new Data(). It holds the user and session payload from "data".
     */
    public class Data {

        /**
         * Double-underscore keys map to plain Java names. The JSON spelling in the annotation must
         * match exactly, so renaming the Java field is harmless but changing the string breaks the
         * mapping.
         */
        @SerializedName("__app_version")
        @Expose
        public String appVersion;

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        @SerializedName("__company")
        @Expose
        public String company;

        @SerializedName("__language")
        @Expose
        public String language;

        /**
         * Primitive int, so a response without "__user_id" also yields 0.
         */
        @SerializedName("__user_id")
        @Expose
        public int userId;

        /**
         * The same int default applies to the session id, while the token below is a String that
         * stays null when absent. Annotation order has no effect on Gson.
         */
        @Expose
        @SerializedName("__session_id")
        public int sessionId;
        @Expose
        @SerializedName("__session_token")
        public String sessionToken;

        @SerializedName("demographics_url")
        @Expose
        public String demographicsUrl;
        @SerializedName("firstname")
        @Expose
        public String firstname;

        @SerializedName("lastname")
        @Expose
        public String lastname;

        @SerializedName("email")
        @Expose
        public String email;

        /**
         * Despite the "is" prefix this is a String, so callers compare the received text rather
         * than test a boolean, and null means the key was absent.
         */
        @SerializedName("is_demographics_updated")
        @Expose
        public String isDemographicsUpdated;

        @SerializedName("vip_key")
        @Expose
        public String vipKey;

        /**
         * Parsed as a nested object with ModelVipKeyInfo's own field mapping, independently of
         * vipKey above.
         */
        @SerializedName("vip_key_info")
        @Expose
        public ModelVipKeyInfo vipKeyInfo;

        @SerializedName("destination")
        @Expose
        public ModelDestinationItem destination;

        /**
         * An integer flag rather than a boolean, and 0 when the key is absent.
         */
        @SerializedName("is_destination_selection_allowed")
        @Expose
        public int isDestinationSelectionAllowed;

        public String getVipKey() {
            return vipKey;
        }

        public void setVipKey(String vipKey) {
            this.vipKey = vipKey;
        }

        public ModelVipKeyInfo getVipKeyInfo() {
            return vipKeyInfo;
        }

        public void setVipKeyInfo(ModelVipKeyInfo vipKeyInfo) {
            this.vipKeyInfo = vipKeyInfo;
        }

        /**
         * An absent key reads as false.
         */
        @SerializedName("registration_with_facebook_required")
        @Expose
        public boolean registrationWithFacebookRequired;

        @SerializedName("company_branding")
        @Expose
        public ModelCompanyBranding companyBranding;

        @SerializedName("social_account_message")
        @Expose
        public String socialAccountMessage;

        @SerializedName("__platform")
        @Expose
        public String platform;

        public boolean isRegistrationWithFacebookRequired() {
            return registrationWithFacebookRequired;
        }

        public void setRegistrationWithFacebookRequired(boolean registrationWithFacebookRequired) {
            this.registrationWithFacebookRequired = registrationWithFacebookRequired;
        }

        public ModelCompanyBranding getCompanyBranding() {
            return companyBranding;
        }

        public void setCompanyBranding(ModelCompanyBranding companyBranding) {
            this.companyBranding = companyBranding;
        }

        public String getSocialAccountMessage() {
            return socialAccountMessage;
        }

        public void setSocialAccountMessage(String socialAccountMessage) {
            this.socialAccountMessage = socialAccountMessage;
        }


        /**
         * These accessors keep the snake_case field names, so bean-style lookups for names like
         * isRegistrationRequired will not find them.
         */
        public boolean isRegistration_required() {
            return registration_required;
        }

        public void setRegistration_required(boolean registration_required) {
            this.registration_required = registration_required;
        }

        public boolean isUser_already_exist() {
            return user_already_exist;
        }

        public void setUser_already_exist(boolean user_already_exist) {
            this.user_already_exist = user_already_exist;
        }

        public String getUser_already_exist_message() {
            return user_already_exist_message;
        }

        public void setUser_already_exist_message(String user_already_exist_message) {
            this.user_already_exist_message = user_already_exist_message;
        }

        public boolean registration_required, user_already_exist;
        public String user_already_exist_message;

        /**
         * Read from a "validation_params" JSON object whose values Gson reads as strings, under
         * the same unannotated-key rule as the fields above. It stays null when the key is
         * missing.
         */
        public HashMap<String,String> validation_params;
        public HashMap<String, String> getValidation_params() {
            return validation_params;
        }

        public void setValidation_params(HashMap<String, String> validation_params) {
            this.validation_params = validation_params;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getIsDemographicsUpdated() {
            return isDemographicsUpdated;
        }

        public void setIsDemographicsUpdated(String isDemographicsUpdated) {
            this.isDemographicsUpdated = isDemographicsUpdated;
        }

        public String getDemographicsUrl() {
            return demographicsUrl;
        }

        public void setDemographicsUrl(String demographicsUrl) {
            this.demographicsUrl = demographicsUrl;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getSessionId() {
            return sessionId;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        public ModelDestinationItem getDestination() {
            return destination;
        }

        public void setDestination(ModelDestinationItem destination) {
            this.destination = destination;
        }

        /**
         * Returns the raw int flag, leaving callers to decide what a nonzero value means.
         */
        public int getIsDestinationSelectionAllowed() {
            return isDestinationSelectionAllowed;
        }

        public void setIsDestinationSelectionAllowed(int isDestinationSelectionAllowed) {
            this.isDestinationSelectionAllowed = isDestinationSelectionAllowed;
        }

    }

}
