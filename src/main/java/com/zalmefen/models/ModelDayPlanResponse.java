/*
 * Holds the day plans reply: a status envelope with success flag, message, HTTP code and server
 * details, and a Data object carrying plans, recommended plans and an info block of item limits.
 * Gson fills the outer fields, then Data, then its lists of ModelDayPlanItem and its ModelInfo,
 * each through @SerializedName keys where present. Data and ModelInfo are non-static inner
 * classes, so building either with new needs an enclosing response instance.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelDayPlanResponse {

    /**
     * Boxed Boolean, so it reads null when the key is missing; unboxing it in a condition without
     * a check would throw.
     */
    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("http_code")
    @Expose
    public Integer httpCode;
    @SerializedName("host_environment")
    @Expose
    public String hostEnvironment;
    @SerializedName("host_ip")
    @Expose
    public String hostIp;
    /**
     * Execution time arrives as a string and is not converted to a number here.
     */
    @SerializedName("request_execution_time_sec")
    @Expose
    public String requestExecutionTimeSec;
    @SerializedName("uri")
    @Expose
    public String uri;
    @SerializedName("method")
    @Expose
    public String method;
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

    public Integer getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    public String getRequestExecutionTimeSec() {
        return requestExecutionTimeSec;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getUri() {
        return uri;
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

    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRequestExecutionTimeSec(String requestExecutionTimeSec) {
        this.requestExecutionTimeSec = requestExecutionTimeSec;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public class Data {


        /**
         * Both lists start null and stay null when their keys are absent, so a missing section and
         * an empty list look different to callers.
         */
        @SerializedName("plans")
        @Expose
        public List<ModelDayPlanItem> plans = null;

        @SerializedName("recommended_plans")
        @Expose
        public List<ModelDayPlanItem> recommendedPlans = null;

        public ModelInfo info;

        public ModelInfo getInfo() {
            return info;
        }

        public List<ModelDayPlanItem> getPlans() {
            return plans;
        }

        public List<ModelDayPlanItem> getRecommendedPlans() {
            return recommendedPlans;
        }

        public void setInfo(ModelInfo info) {
            this.info = info;
        }

        public void setPlans(List<ModelDayPlanItem> plans) {
            this.plans = plans;
        }

        public void setRecommendedPlans(List<ModelDayPlanItem> recommendedPlans) {
            this.recommendedPlans = recommendedPlans;
        }

    }

    public class ModelInfo {
        /**
         * Primitive ints default to 0 when their keys are missing, so a minimum of 0 and a maximum
         * of 0 can mean absent rather than real limits.
         */
        @SerializedName("dayplan_max_items_limit")
        @Expose
        public int dayPlanMaxLimit;
        @SerializedName("dayplan_minimum_items_limit")
        @Expose
        public int dayPlanMinLimit;
        /**
         * Message text paired with the maximum limit, kept as given in the reply.
         */
        @SerializedName("dayplan_limit_exceed_message")
        @Expose
        public String dayplanMaxLimitMessage;

        public int getDayPlanMaxLimit() {
            return dayPlanMaxLimit;
        }

        public int getDayPlanMinLimit() {
            return dayPlanMinLimit;
        }

        public String getDayplanMaxLimitMessage() {
            return dayplanMaxLimitMessage;
        }

        public void setDayPlanMaxLimit(int dayPlanMaxLimit) {
            this.dayPlanMaxLimit = dayPlanMaxLimit;
        }

        public void setDayPlanMinLimit(int dayPlanMinLimit) {
            this.dayPlanMinLimit = dayPlanMinLimit;
        }

        public void setDayplanMaxLimitMessage(String dayplanMaxLimitMessage) {
            this.dayplanMaxLimitMessage = dayplanMaxLimitMessage;
        }
    }

}
