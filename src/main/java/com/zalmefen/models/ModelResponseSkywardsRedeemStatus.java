/*
 * Holds the reply to a redemption-status request as Gson reads it. The top-level object wraps one
 * RedemptionStatusResponse with a success flag, a reward code, a reference number and an optional
 * error block. Errors are nested twice: ModelErrorRecord holds a list of ErrorRecord
 * code/description pairs. Reading a failure therefore means walking redemptionStatusResponse, then
 * errorMessage, then errorRecord, and checking each step for null.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelResponseSkywardsRedeemStatus {
    /**
     * This field stays null when the reply has no such key, so callers must check it before
     * reading any inner field.
     */
    @SerializedName("redemptionStatusResponse")
    @Expose
    public RedemptionStatusResponse redemptionStatusResponse;

    public RedemptionStatusResponse getRedemptionStatusResponse() {
        return redemptionStatusResponse;
    }

    public void setRedemptionStatusResponse(RedemptionStatusResponse redemptionStatusResponse) {
        this.redemptionStatusResponse = redemptionStatusResponse;
    }

    public class RedemptionStatusResponse {
        @SerializedName("errorMessage")
        @Expose
        public ModelErrorRecord errorMessage;
        /**
         * The flag arrives as text, not a boolean, so callers compare strings. The key is matched
         * literally, so the spelling in this annotation must stay exactly as the reply sends it.
         */
        @SerializedName("isSuccesful")
        @Expose
        public String isSuccesful;
        @SerializedName("rewardCode")
        @Expose
        public String rewardCode;
        @SerializedName("uniqueReferenceNumber")
        @Expose
        public String uniqueReferenceNumber;

        public ModelErrorRecord getErrorMessage() {
            return errorMessage;
        }

        public String getIsSuccesful() {
            return isSuccesful;
        }

        public String getRewardCode() {
            return rewardCode;
        }

        public String getUniqueReferenceNumber() {
            return uniqueReferenceNumber;
        }

        public void setErrorMessage(ModelErrorRecord errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setIsSuccesful(String isSuccesful) {
            this.isSuccesful = isSuccesful;
        }

        public void setRewardCode(String rewardCode) {
            this.rewardCode = rewardCode;
        }

        public void setUniqueReferenceNumber(String uniqueReferenceNumber) {
            this.uniqueReferenceNumber = uniqueReferenceNumber;
        }
    }

    /**
     * ErrorRecord is one code/description pair, and toString quotes both values even when they are
     * null. For example, code "E1" with no description prints ErrorRecord{errorCode='E1',
     * errorDescription='null'}.
     */
    public class ErrorRecord {
        @SerializedName("errorCode")
        @Expose
        public String errorCode;
        @SerializedName("errorDescription")
        @Expose
        public String errorDescription;

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorDescription() {
            return errorDescription;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorDescription(String errorDescription) {
            this.errorDescription = errorDescription;
        }

        @Override
        public String toString() {
            return "ErrorRecord{" +
                    "errorCode='" + errorCode + '\'' +
                    ", errorDescription='" + errorDescription + '\'' +
                    '}';
        }
    }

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
            return "ModelErrorRecord{" +
                    "errorRecord=" + errorRecord +
                    '}';
        }
    }
}
