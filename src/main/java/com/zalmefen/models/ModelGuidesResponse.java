/*
 * Holds the JSON response for a destination's guide overview after Gson parses it. The outer
 * object carries the status envelope plus Params and Data; Data holds one Guidebook and a list of
 * Gettingaround entries. Each nested class is a non-static inner class, so building one from Java
 * needs an enclosing response instance. The outer toString walks the tree by concatenating params
 * and data, whose own toString methods render their parts, so a null at any level prints as
 * "null".
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelGuidesResponse {
    /**
     * The primitive int and boolean fields default to 0 and false when their keys are missing, so
     * an absent status looks the same as a failed one.
     */
    @SerializedName("http_code")
    @Expose
    public int httpCode;
    @SerializedName("request_execution_time_sec")
    @Expose
    public String requestExecutionTimeSec;
    @SerializedName("host_ip")
    @Expose
    public String hostIp;
    @SerializedName("host_environment")
    @Expose
    public String hostEnvironment;
    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("method")
    @Expose
    public String method;
    @SerializedName("uri")
    @Expose
    public String uri;
    @SerializedName("params")
    @Expose
    public Params params;
    /**
     * Null when there is no "data" object; callers must check it before reading guidebook or
     * gettingaround.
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

    /**
     * Returns false both for an explicit failure and for a missing key.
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

    /**
     * Concatenates the fields in a fixed order. For example, with httpCode 404, success false and
     * no params or data, the text contains httpCode=404, success=false, params=null and data=null.
     */
    @Override
    public String toString() {
        return "ModelGuidesResponse{" +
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
     * Non-static inner class; Java code creates one with response.new Data().
     */
    public class Data {

        @SerializedName("guidebook")
        @Expose
        public Guidebook guidebook;
        /**
         * Written fully qualified because the file imports no List. It stays null when the key is
         * absent, while an empty JSON array gives an empty list, so the two cases can be told
         * apart.
         */
        @SerializedName("gettingaround")
        @Expose
        public java.util.List<Gettingaround> gettingaround = null;
        /**
         * Returns the stored list, not a copy, so changes made through it alter this Data.
         */
        public java.util.List<Gettingaround> getGettingaround() {
            return gettingaround;
        }

        public Guidebook getGuidebook() {
            return guidebook;
        }

        public void setGettingaround(java.util.List<Gettingaround> gettingaround) {
            this.gettingaround = gettingaround;
        }

        public void setGuidebook(Guidebook guidebook) {
            this.guidebook = guidebook;
        }

        /**
         * Prints gettingaround through the list's own toString, which formats the elements as [a,
         * b] using each element's toString.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "guidebook=" + guidebook +
                    ", gettingaround=" + gettingaround +
                    '}';
        }
    }

    /**
     * Holds the guidebook's image and description strings as received, with no checks; toString
     * quotes both, so nulls print as 'null'.
     */
    public class Guidebook {

        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("description")
        @Expose
        public String description;

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public String toString() {
            return "Guidebook{" +
                    "image='" + image + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }

    /**
     * Request parameters echoed back. "_format" has one leading underscore, while the other
     * prefixed keys have two; each annotation must match the server's key exactly, or that field
     * stays null.
     */
    public class Params {

        @SerializedName("__app_version")
        @Expose
        public String appVersion;
        @SerializedName("__company")
        @Expose
        public String company;
        @SerializedName("__destination_id_ego")
        @Expose
        public String destinationIdEgo;
        @SerializedName("__destination_id_viator")
        @Expose
        public String destinationIdViator;
        @SerializedName("__language")
        @Expose
        public String language;
        @SerializedName("__platform")
        @Expose
        public String platform;
        @SerializedName("_format")
        @Expose
        public String format;
        @SerializedName("destination_iso_code")
        @Expose
        public String destinationIsoCode;

        /**
         * Plain accessors with no checks; null is accepted and returned for every field.
         */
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

        public String getFormat() {
            return format;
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

        public void setDestinationIdEgo(String destinationIdEgo) {
            this.destinationIdEgo = destinationIdEgo;
        }

        public void setDestinationIdViator(String destinationIdViator) {
            this.destinationIdViator = destinationIdViator;
        }

        public void setDestinationIsoCode(String destinationIsoCode) {
            this.destinationIsoCode = destinationIsoCode;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        /**
         * Prints all eight fields in declaration order, each in single quotes.
         */
        @Override
        public String toString() {
            return "Params{" +
                    "appVersion='" + appVersion + '\'' +
                    ", company='" + company + '\'' +
                    ", destinationIdEgo='" + destinationIdEgo + '\'' +
                    ", destinationIdViator='" + destinationIdViator + '\'' +
                    ", language='" + language + '\'' +
                    ", platform='" + platform + '\'' +
                    ", format='" + format + '\'' +
                    ", destinationIsoCode='" + destinationIsoCode + '\'' +
                    '}';
        }
    }
}
