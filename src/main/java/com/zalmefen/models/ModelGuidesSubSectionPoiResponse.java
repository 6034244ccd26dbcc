/*
 * Maps a JSON response onto plain fields using Gson's SerializedName keys. The fields hold request
 * metadata (uri, method, host, status, timing and message), the request parameters in Params, and
 * a payload in Data holding a list of Gettingaround entries. Data, Gettingaround and Params are
 * non-static inner classes, so any instance made in Java code needs an enclosing response object,
 * as in response.new Params(). Every accessor reads or writes its field directly with no checks.
 * The toString methods nest, so printing the response also prints params, data and each list
 * entry.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelGuidesSubSectionPoiResponse {

    @SerializedName("uri")
    @Expose
    public String uri;
    @SerializedName("method")
    @Expose
    public String method;
    /**
     * Primitive boolean: when the JSON has no "success" key Gson leaves the field at false, so
     * through isSuccess() a missing flag reads the same as an explicit false.
     */
    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("host_ip")
    @Expose
    public String hostIp;
    @SerializedName("host_environment")
    @Expose
    public String hostEnvironment;
    /**
     * Primitive int, so an absent "http_code" leaves 0 rather than null, and callers cannot tell a
     * missing code from a literal 0.
     */
    @SerializedName("http_code")
    @Expose
    public int httpCode;
    /**
     * Held as text even when the JSON value is numeric, so callers parse it before any arithmetic.
     */
    @SerializedName("request_execution_time_sec")
    @Expose
    public String requestExecutionTimeSec;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Holds the request parameters sent back in the response; null when the JSON has no "params"
     * object.
     */
    @SerializedName("params")
    @Expose
    public Params params;
    /**
     * Payload wrapper; null when "data" is absent, so getData().getGettingaround() needs a null
     * check at both levels.
     */
    @SerializedName("data")
    @Expose
    public Data data;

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

    public Params getParams() {
        return params;
    }

    public String getRequestExecutionTimeSec() {
        return requestExecutionTimeSec;
    }

    public String getUri() {
        return uri;
    }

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
        // Builds a debug string by plain concatenation, so null fields print as the text null, and
        // params and data are expanded through their own toString overrides.
        return "ModelGuidesSubSectionPoiResponse{" +
                "uri='" + uri + '\'' +
                ", method='" + method + '\'' +
                ", success=" + success +
                ", hostIp='" + hostIp + '\'' +
                ", hostEnvironment='" + hostEnvironment + '\'' +
                ", httpCode=" + httpCode +
                ", dateTime='" + '\'' +
                ", requestExecutionTimeSec='" + requestExecutionTimeSec + '\'' +
                ", message='" + message + '\'' +
                ", params=" + params +
                ", data=" + data +
                '}';
    }


    /**
     * Payload object whose only content is the "gettingaround" list.
     */
    public class Data {

        /**
         * The explicit null matches the default: an absent key leaves it null, while an empty JSON
         * array gives an empty list.
         */
        @SerializedName("gettingaround")
        @Expose
        public List<Gettingaround> gettingaround = null;

        public List<Gettingaround> getGettingaround() {
            return gettingaround;
        }

        public void setGettingaround(List<Gettingaround> gettingaround) {
            this.gettingaround = gettingaround;
        }

        @Override
        public String toString() {
            // List.toString calls Gettingaround.toString on each element, giving for example
            // Data{gettingaround=[Gettingaround{itemId=3, logoImage='a.png', title='T'}]}.
            return "Data{" +
                    "gettingaround=" + gettingaround +
                    '}';
        }

    }

    /**
     * One entry from the "gettingaround" array, with a numeric item_id, a logoImage string and a
     * title.
     */
    public class Gettingaround {

        /**
         * Primitive int, so an entry without "item_id" reads back as 0.
         */
        @SerializedName("item_id")
        @Expose
        public int itemId;
        @SerializedName("logoImage")
        @Expose
        public String logoImage;
        @SerializedName("title")
        @Expose
        public String title;

        public int getItemId() {
            return itemId;
        }

        public String getLogoImage() {
            return logoImage;
        }

        public String getTitle() {
            return title;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public void setLogoImage(String logoImage) {
            this.logoImage = logoImage;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "Gettingaround{" +
                    "itemId=" + itemId +
                    ", logoImage='" + logoImage + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Request parameters as reported back in the response. Keys prefixed with two underscores map
     * onto plain field names, for example "__language" onto language.
     */
    public class Params {

        @SerializedName("__company")
        @Expose
        public String company;

        @SerializedName("__platform")
        @Expose
        public String platform;

        @SerializedName("__app_version")
        @Expose
        public String appVersion;

        @SerializedName("__destination_id_viator")
        @Expose
        public String destinationIdViator;

        @SerializedName("__destination_id_ego")
        @Expose
        public String destinationIdEgo;

        @SerializedName("destination_iso_code")
        @Expose
        public String destinationIsoCode;

        /**
         * All eight parameters are kept as Strings, so callers compare numeric ids such as
         * section_id as text.
         */
        @SerializedName("section_id")
        @Expose
        public String sectionId;

        @SerializedName("__language")
        @Expose
        public String language;

        public String getAppVersion() {
            return appVersion;
        }

        public String getCompany() {
            return company;
        }

        public String getDestinationIdEgo() {
            return destinationIdEgo;
        }

        public String getDestinationIdViator() {
            return destinationIdViator;
        }

        public String getDestinationIsoCode() {
            return destinationIsoCode;
        }

        public String getLanguage() {
            return language;
        }

        public String getPlatform() {
            return platform;
        }

        public String getSectionId() {
            return sectionId;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setDestinationIdEgo(String destinationIdEgo) {
            this.destinationIdEgo = destinationIdEgo;
        }

        public void setDestinationIdViator(String destinationIdViator) {
            this.destinationIdViator = destinationIdViator;
        }

        public void setDestinationIsoCode(String destinationIsoCode) {
            this.destinationIsoCode = destinationIsoCode;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }

        @Override
        public String toString() {
            // Quotes every parameter value, so a null one prints as 'null' inside the quotes.
            return "Params{" +
                    "company='" + company + '\'' +
                    ", platform='" + platform + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", destinationIdViator='" + destinationIdViator + '\'' +
                    ", destinationIdEgo='" + destinationIdEgo + '\'' +
                    ", destinationIsoCode='" + destinationIsoCode + '\'' +
                    ", sectionId='" + sectionId + '\'' +
                    ", language='" + language + '\'' +
                    '}';
        }
    }


}
