/*
 * Envelope that Gson fills from a product-review reply. It carries status fields (success,
 * http_code, message, timing), a Params block of request settings, and a Data payload whose
 * product_reviews list holds ModelReviewsViatorItem entries. Reaching the reviews means going
 * through data and then productReviews, and either one may be null. Params and Data are inner
 * classes used only as parts of this envelope.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelReviewsViatorResponse {
    /**
     * The timing is kept as text, so parse it before doing any arithmetic.
     */
    @SerializedName("request_execution_time_sec")
    @Expose
    public String requestExecutionTimeSec;
    /**
     * False both when the key is missing and on an explicit failure, so the two cannot be told
     * apart here.
     */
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
    /**
     * 0 when the key is missing, which is not a valid status code and can be used to spot an
     * absent value.
     */
    @SerializedName("http_code")
    @Expose
    public int httpCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public Data data;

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
        // Prints params and data through their own toString. Data in turn prints every review
        // through ModelReviewsViatorItem.toString, so one call can produce long output.
        return "ModelReviewsResponse{" +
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

    public class Data {

        @SerializedName("product_reviews")
        @Expose
        public List<ModelReviewsViatorItem> productReviews = null;

        public List<ModelReviewsViatorItem> getProductReviews() {
            return productReviews;
        }

        public void setProductReviews(List<ModelReviewsViatorItem> productReviews) {
            this.productReviews = productReviews;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "productReviews=" + productReviews +
                    '}';
        }
    }

    public class Params {

        /**
         * The double-underscore keys are matched literally. The Java names drop the underscores,
         * so searching the code for the key text finds only these annotations.
         */
        @SerializedName("__language")
        @Expose
        public String language;
        @SerializedName("__company")
        @Expose
        public String company;
        @SerializedName("__app_version")
        @Expose
        public String appVersion;
        @SerializedName("__platform")
        @Expose
        public String platform;
        @SerializedName("product_code")
        @Expose
        public String productCode;
        /**
         * offset and sorting_type are strings. Parse offset before using it as a number; parseInt
         * throws on null or non-numeric text.
         */
        @SerializedName("offset")
        @Expose
        public String offset;
        @SerializedName("sorting_type")
        @Expose
        public String sortingType;

        public String getAppVersion() {
            return appVersion;
        }

        public String getCompany() {
            return company;
        }

        public String getLanguage() {
            return language;
        }

        public String getOffset() {
            return offset;
        }

        public String getPlatform() {
            return platform;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getSortingType() {
            return sortingType;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setSortingType(String sortingType) {
            this.sortingType = sortingType;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "company='" + company + '\'' +
                    ", platform='" + platform + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", productCode='" + productCode + '\'' +
                    ", language='" + language + '\'' +
                    ", offset='" + offset + '\'' +
                    ", sortingType='" + sortingType + '\'' +
                    '}';
        }
    }
}
