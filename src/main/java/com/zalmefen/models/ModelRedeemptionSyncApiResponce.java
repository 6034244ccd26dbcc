/*
 * Holds the parsed reply to a sync request, with the same status envelope as the single redemption
 * reply plus a data block. The data block reports a count of synced redemptions and two string
 * lists, one of redemption codes and one of transaction ids, each null until set.
 */
package com.zalmefen.models;

import java.util.List;

public class ModelRedeemptionSyncApiResponce {

    public String cmd;
    public int code;
    public String success;
    public String message;
    public int http_response;
    public ModelSyncResponceData data;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ModelSyncResponceData getData() {
        return data;
    }

    public void setData(ModelSyncResponceData data) {
        this.data = data;
    }

    public int getHttp_response() {
        return http_response;
    }

    public void setHttp_response(int http_response) {
        this.http_response = http_response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    //RESPONCE DATA ON SYNC API
    public class ModelSyncResponceData {
        /**
         * A primitive count, so it reads 0 both when nothing was synced and when the reply left
         * the value out.
         */
        public int number_of_redemptions_synced;

        public int getNumber_of_redemptions_synced() {
            return number_of_redemptions_synced;
        }

        public void setNumber_of_redemptions_synced(int number_of_redemptions_synced) {
            this.number_of_redemptions_synced = number_of_redemptions_synced;
        }

        /**
         * Declared after the count's accessors but part of the same data block. The getter returns
         * the field itself, so changes a caller makes to that list show in this object.
         */
        public List<String> redemption_codes;

        /**
         * Held as a list separate from redemption_codes; nothing in this class ties the two lists'
         * lengths or orders together.
         */
        public List<String> transaction_ids;

        public List<String> getRedemption_codes() {
            return redemption_codes;
        }

        public void setRedemption_codes(List<String> redemption_codes) {
            this.redemption_codes = redemption_codes;
        }

        public List<String> getTransaction_ids() {
            return transaction_ids;
        }

        public void setTransaction_ids(List<String> transaction_ids) {
            this.transaction_ids = transaction_ids;
        }
    }

}
