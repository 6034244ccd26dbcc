/*
 * Models the JSON reply to a reward redemption for Gson. The data nests as redeemRewardsResponse,
 * then redemptionUpdateDetails, which holds a miles balance and a list of reward details. Errors
 * come as an errorMessage object holding a list of error records, and the login reply in
 * ModelResponseSkywardsLogin uses the same wrapper type. For example,
 * {"redeemRewardsResponse":{"errorMessage":{"errorRecord":[{"errorCode":"E1","errorDescription":"d"}]}}}
 * fills one ErrorRecord and leaves responseStatus, redemptionUpdateDetails and
 * uniqueReferenceNumber null. Each level's toString also prints the levels below it.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponseSkywardsRedeemRewards {

    @SerializedName("redeemRewardsResponse")
    @Expose
    public RedeemRewardsResponse redeemRewardsResponse;

    public RedeemRewardsResponse getRedeemRewardsResponse() {
        return redeemRewardsResponse;
    }

    public void setRedeemRewardsResponse(RedeemRewardsResponse redeemRewardsResponse) {
        this.redeemRewardsResponse = redeemRewardsResponse;
    }

    /**
     * Wraps the errorRecord list. The explicit null initializer matches the default, so when the
     * key is absent the getter returns null rather than an empty list, and callers must check
     * before iterating.
     */
    public class ModelErrorRecord {

        @SerializedName("errorRecord")
        @Expose
        public List<ErrorRecord> errorRecord = null;

        public List<ErrorRecord> getErrorRecord() {
            return errorRecord;
        }

        public void setErrorRecord(List<ErrorRecord> errorRecord) {
            this.errorRecord = errorRecord;
        }

        @Override
        public String toString() {
            // A List prints its elements through their own toString, so one error prints as
            // ModelErrorRecord{errorRecord=[ErrorRecord{errorCode='E1', errorDescription='d'}]}.
            return "ModelErrorRecord{" +
                    "errorRecord=" + errorRecord +
                    '}';
        }
    }
    /**
     * One error entry. Both code and description are held as text, so an error code is compared as
     * a string.
     */
    public class ErrorRecord {

        @SerializedName("errorDescription")
        @Expose
        public String errorDescription;
        @SerializedName("errorCode")
        @Expose
        public String errorCode;

        public String getErrorDescription() {
            return errorDescription;
        }

        public void setErrorDescription(String errorDescription) {
            this.errorDescription = errorDescription;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public String toString() {
            return "ErrorRecord{" +
                    "errorCode='" + errorCode + '\'' +
                    ", errorDescription='" + errorDescription + '\'' +
                    '}';
        }
    }
    /**
     * The outcome of the request: redemptionUpdateDetails carries the result, while responseStatus
     * and errorMessage report success or failure. Nothing in this class requires exactly one of
     * these to be present.
     */
    public class RedeemRewardsResponse {

        @SerializedName("redemptionUpdateDetails")
        @Expose
        public RedemptionUpdateDetails redemptionUpdateDetails;
        @SerializedName("responseStatus")
        @Expose
        public String responseStatus;
        @SerializedName("errorMessage")
        @Expose
        public ModelErrorRecord errorMessage;
        @SerializedName("uniqueReferenceNumber")
        @Expose
        public String uniqueReferenceNumber;

        public RedemptionUpdateDetails getRedemptionUpdateDetails() {
            return redemptionUpdateDetails;
        }

        public void setRedemptionUpdateDetails(RedemptionUpdateDetails redemptionUpdateDetails) {
            this.redemptionUpdateDetails = redemptionUpdateDetails;
        }

        public String getResponseStatus() {
            return responseStatus;
        }

        public void setResponseStatus(String responseStatus) {
            this.responseStatus = responseStatus;
        }

        public ModelErrorRecord getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(ModelErrorRecord errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getUniqueReferenceNumber() {
            return uniqueReferenceNumber;
        }

        public void setUniqueReferenceNumber(String uniqueReferenceNumber) {
            this.uniqueReferenceNumber = uniqueReferenceNumber;
        }

        @Override
        public String toString() {
            return "RedeemRewardsResponse{" +
                    "uniqueReferenceNumber='" + uniqueReferenceNumber + '\'' +
                    ", redemptionUpdateDetails=" + redemptionUpdateDetails +
                    ", responseStatus='" + responseStatus + '\'' +
                    ", errorMessage=" + errorMessage +
                    '}';
        }
    }
    public class RedemptionUpdateDetails {

        /**
         * Miles balance as text, under the camel-case key milesBalance, which differs from the
         * lower-case key in the login reply.
         */
        @SerializedName("milesBalance")
        @Expose
        public String milesBalance;
        /**
         * Null when the key is missing, which differs from an empty JSON array, which gives an
         * empty list.
         */
        @SerializedName("rewardDetails")
        @Expose
        public List<RewardDetail> rewardDetails = null;

        public String getMilesBalance() {
            return milesBalance;
        }

        public void setMilesBalance(String milesBalance) {
            this.milesBalance = milesBalance;
        }

        public List<RewardDetail> getRewardDetails() {
            return rewardDetails;
        }

        public void setRewardDetails(List<RewardDetail> rewardDetails) {
            this.rewardDetails = rewardDetails;
        }

        @Override
        public String toString() {
            return "RedemptionUpdateDetails{" +
                    "rewardDetails=" + rewardDetails +
                    ", milesBalance='" + milesBalance + '\'' +
                    '}';
        }
    }

    /**
     * voucherDetails is an Object, so its runtime type follows the JSON: a nested object becomes a
     * map, a number a Double and an array a List. rewardCode is read as text.
     */
    public class RewardDetail {

        @SerializedName("voucherDetails")
        @Expose
        public Object voucherDetails;
        @SerializedName("rewardCode")
        @Expose
        public String rewardCode;

        public Object getVoucherDetails() {
            return voucherDetails;
        }

        public void setVoucherDetails(Object voucherDetails) {
            this.voucherDetails = voucherDetails;
        }

        public String getRewardCode() {
            return rewardCode;
        }

        public void setRewardCode(String rewardCode) {
            this.rewardCode = rewardCode;
        }

        @Override
        public String toString() {
            return "RewardDetail{" +
                    "rewardCode='" + rewardCode + '\'' +
                    ", voucherDetails=" + voucherDetails +
                    '}';
        }
    }

    /**
     * The top of the print chain: it calls RedeemRewardsResponse.toString, which in turn prints
     * the details, rewards and errors, or null where a level is missing.
     */
    @Override
    public String toString() {
        return "ModelResponseSkywardsRedeemRewards{" +
                "redeemRewardsResponse=" + redeemRewardsResponse +
                '}';
    }
}
