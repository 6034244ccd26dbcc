/*
 * Holds the parsed reply to a redemption request. The reply has a status envelope of command name,
 * HTTP status, numeric code, success flag held as text and message, plus a data payload nested two
 * levels deep. Callers reach the redemption details through getData().getRedemption(), and either
 * step yields null when that part was never filled. The nested types are inner classes, so each of
 * their instances belongs to an enclosing response object.
 */
package com.zalmefen.models;

public class ModelRedeemptionResponce {

    public String cmd;
    public int http_response;
    /**
     * Unlike success, code is a primitive int, so a reply that never sets it reads 0 rather than
     * null, and 0 cannot be told apart from a missing value.
     */
    public int code;
    /**
     * Kept as a String, not a boolean, so callers must compare text; an unset value is null.
     */
    public String success;
    public String message;
    public ModelReferenceNo data;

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

    public ModelReferenceNo getData() {
        return data;
    }

    public void setData(ModelReferenceNo data) {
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


    /**
     * Wraps only the redemption record. Because it is a non-static inner class, creating one with
     * new needs an enclosing ModelRedeemptionResponce instance, as in response.new
     * ModelReferenceNo().
     */
    public class ModelReferenceNo {
        public ModelRedemptionInfo redemption;

        public ModelRedemptionInfo getRedemption() {
            return redemption;
        }

        public void setRedemption(ModelRedemptionInfo redemption) {
            this.redemption = redemption;
        }
    }

    /**
     * Details of one redemption: its id and code as text, and the user, outlet, product and offer
     * numbers as ints that read 0 when unset. It also holds a popup message and a flag for a
     * redemption that was already made.
     */
    public class ModelRedemptionInfo {

        public String redemption_id;
        public String redemption_code;
        public int userid;
        public int outlet_id;
        public int product_id;
        public int offer_id;
        public String first_redemption_popup_message;
        public boolean is_redemption_already_made;

        public String getFirst_redemption_popup_message() {
            return first_redemption_popup_message;
        }

        public void setFirst_redemption_popup_message(String first_redemption_popup_message) {
            this.first_redemption_popup_message = first_redemption_popup_message;
        }

        /**
         * This getter shares its name with the field, which Java allows because fields and methods
         * have separate namespaces. It does not follow the getX or isX naming that JavaBeans tools
         * use to pair accessors with properties.
         */
        public boolean is_redemption_already_made() {
            return is_redemption_already_made;
        }

        public void setIs_redemption_already_made(boolean is_redemption_already_made) {
            this.is_redemption_already_made = is_redemption_already_made;
        }

        public int getOffer_id() {
            return offer_id;
        }

        public void setOffer_id(int offer_id) {
            this.offer_id = offer_id;
        }

        public int getOutlet_id() {
            return outlet_id;
        }

        public void setOutlet_id(int outlet_id) {
            this.outlet_id = outlet_id;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public String getRedemption_code() {
            return redemption_code;
        }

        public void setRedemption_code(String redemption_code) {
            this.redemption_code = redemption_code;
        }

        public String getRedemption_id() {
            return redemption_id;
        }

        public void setRedemption_id(String redemption_id) {
            this.redemption_id = redemption_id;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
