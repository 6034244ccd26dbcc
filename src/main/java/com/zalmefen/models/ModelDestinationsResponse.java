/*
 * Wraps a destinations response: an envelope of request details such as the success flag, uri,
 * method, http code and timing, around a Data payload and a Params block. Gson fills the outer
 * fields from matching keys and descends into the two inner classes, whose lists reuse
 * ModelDestinationItem and ModelAllDestination. The toString methods chain, so the outer one
 * prints params and data, and Data prints each list through its elements' own toString.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class ModelDestinationsResponse {

    public Data getData() {
        return data;
    }

    public String getHostEnvironment() {
        return hostEnvironment;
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

    public Params getParams() {
        return params;
    }

    public String getRequestExecutionTimeSec() {
        return requestExecutionTimeSec;
    }

    public String getUri() {
        return uri;
    }

    // Primitive, so a response without "success" reads as false, the same as an explicit failure.
    public boolean isSuccess() {
        return success;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setHostEnvironment(String hostEnvironment) {
        this.hostEnvironment = hostEnvironment;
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

    public void setParams(Params params) {
        this.params = params;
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

    @Override
    public String toString() {
        // A null params or data prints as the text null through string concatenation; the lists
        // inside data print their ModelDestinationItem elements as empty strings, because that
        // class's toString returns "".
        return "ModelDestinationsResponse{" +
                "success=" + success +
                ", uri='" + uri + '\'' +
                ", hostEnvironment='" + hostEnvironment + '\'' +
                ", method='" + method + '\'' +
                ", params=" + params +
                ", httpCode=" + httpCode +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", dateTime='" + '\'' +
                ", requestExecutionTimeSec='" + requestExecutionTimeSec + '\'' +
                '}';
    }

    @SerializedName("success")
    @Expose
    public boolean success;

    @SerializedName("uri")
    @Expose
    public String uri;

    @SerializedName("host_environment")
    @Expose
    public String hostEnvironment;

    @SerializedName("method")
    @Expose
    public String method;

    @SerializedName("params")
    @Expose
    public Params params;

    // Primitive int, so a missing "http_code" reads as 0.
    @SerializedName("http_code")
    @Expose
    public int httpCode;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("data")
    @Expose
    public Data data;

    @SerializedName("request_execution_time_sec")
    @Expose
    public String requestExecutionTimeSec;

    // Data is a non-static inner class, so code that builds one by hand needs an outer instance,
    // as in response.new Data().
    public class Data {

        @SerializedName("is_show_all_cities")
        @Expose
        public boolean isShowAllCities;

        @SerializedName("is_show_search")
        @Expose
        public boolean isShowSearch;

        @SerializedName("top_destinations")
        @Expose
        public List<ModelDestinationItem> topDestinations = null;

        /**
         * Holds a different element type from topDestinations, so the two lists cannot be joined
         * without converting one type to the other.
         */
        @SerializedName("all_destinations")
        @Expose
        public List<ModelAllDestination> allDestinations = null;

        public List<ModelAllDestination> getAllDestinations() {
            return allDestinations;
        }

        public List<ModelDestinationItem> getTopDestinations() {
            return topDestinations;
        }

        /**
         * The accessor name repeats "is" because the field itself starts with "is"; bean tools
         * derive the property name isShowAllCities from it.
         */
        public boolean isIsShowAllCities() {
            return isShowAllCities;
        }

        public boolean isIsShowSearch() {
            return isShowSearch;
        }

        public void setAllDestinations(List<ModelAllDestination> allDestinations) {
            this.allDestinations = allDestinations;
        }

        public void setIsShowAllCities(boolean isShowAllCities) {
            this.isShowAllCities = isShowAllCities;
        }

        public void setIsShowSearch(boolean isShowSearch) {
            this.isShowSearch = isShowSearch;
        }

        public void setTopDestinations(List<ModelDestinationItem> topDestinations) {
            this.topDestinations = topDestinations;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "isShowAllCities=" + isShowAllCities +
                    ", isShowSearch=" + isShowSearch +
                    ", topDestinations=" + topDestinations +
                    ", allDestinations=" + allDestinations +
                    '}';
        }
    }

    // Also a non-static inner class; its fields map to keys starting with double underscores
    // except currency and device_os, and each annotation string must match its key exactly.
    public class Params {

        @SuppressWarnings("SpellCheckingInspection")
        @Expose
        @SerializedName("__company")
        public String company;

        @SuppressWarnings("SpellCheckingInspection")
        @Expose
        @SerializedName("__platform")
        public String platform;

        @SuppressWarnings("SpellCheckingInspection")
        @Expose
        @SerializedName("__language")
        public String language;

        @SuppressWarnings("SpellCheckingInspection")
        @Expose
        @SerializedName("__app_version")
        public String appVersion;

        @SuppressWarnings("SpellCheckingInspection")
        @Expose
        @SerializedName("currency")
        public String currency;

        @SuppressWarnings("SpellCheckingInspection")
        @Expose
        @SerializedName("device_os")
        public String deviceOs;

        public String getAppVersion() {
            return appVersion;
        }

        public String getCompany() {
            return company;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDeviceOs() {
            return deviceOs;
        }

        public String getLanguage() {
            return language;
        }

        public String getPlatform() {
            return platform;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDeviceOs(String deviceOs) {
            this.deviceOs = deviceOs;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        @Override
        public String toString() {
            // Each value is printed between single quotes, so a null field shows as 'null'.
            return "Params{" +
                    "company='" + company + '\'' +
                    ", platform='" + platform + '\'' +
                    ", language='" + language + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", currency='" + currency + '\'' +
                    ", deviceOs='" + deviceOs + '\'' +
                    '}';
        }
    }
}
