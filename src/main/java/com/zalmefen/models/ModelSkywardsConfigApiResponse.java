/*
 * Gson model for a config response: a status envelope (code, HTTP status, message, command,
 * success flag) wraps a Data payload, which nests login, login-success, login-failure and
 * miles-popup sections plus string maps of messages. Each field's JSON key is fixed by
 * @SerializedName, so renaming a Java field keeps the mapping, while a key change must go in the
 * annotation. Boxed Integer and Boolean fields, objects, lists and maps stay null when the
 * response omits their key, so readers check for null before unboxing or iterating. There is no
 * logic; the getters and setters only pass values through.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelSkywardsConfigApiResponse {

    @SerializedName("code")
    @Expose
    public Integer code;
    /**
     * Boxed, so an absent key reads as null rather than 0; compare with equals, or unbox only
     * after a null check.
     */
    @SerializedName("http_response")
    @Expose
    public Integer httpResponse;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("cmd")
    @Expose
    public String cmd;
    /**
     * Null when the response has no data key or it is JSON null; each nested section below can be
     * null in the same way.
     */
    @SerializedName("data")
    @Expose
    public Data data;
    /**
     * Boolean rather than boolean, so Boolean.TRUE.equals(getSuccess()) avoids the
     * NullPointerException that unboxing a null would raise.
     */
    @SerializedName("success")
    @Expose
    public Boolean success;

    public String getCmd() {
        return cmd;
    }

    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public Integer getHttpResponse() {
        return httpResponse;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setHttpResponse(Integer httpResponse) {
        this.httpResponse = httpResponse;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }


    /**
     * Inner (non-static) class, so creating one by hand needs an enclosing response, as in
     * response.new Data().
     */
    public class Data {

        @SerializedName("booking_activity_code")
        @Expose
        public String bookingActivityCode;
        /**
         * The colour arrives as a string; nothing here parses or checks its format.
         */
        @SerializedName("button_bf_color")
        @Expose
        public String buttonBfColor;
        @SerializedName("button_text")
        @Expose
        public String buttonText;
        /**
         * Filled from a JSON array of strings, keeping the array's order.
         */
        @SerializedName("desc")
        @Expose
        public ArrayList<String> desc;
        /**
         * Read through getProductsUnlocked; null when the key is absent, so an if on its unboxed
         * value needs a null check first.
         */
        @SerializedName("is_products_unlocked")
        @Expose
        public Boolean isProductsUnlocked;
        /**
         * Filled from a JSON object whose values are strings; get on a key the response did not
         * include returns null, as does the whole map when the key is missing.
         */
        @SerializedName("login_error_messages")
        @Expose
        public HashMap<String,String> loginErrorMessages;
        @SerializedName("login_failure_section")
        @Expose
        public LoginFailureSection loginFailureSection;
        @SerializedName("login_section")
        @Expose
        public LoginSection loginSection;
        @SerializedName("login_success_section")
        @Expose
        public LoginSuccessSection loginSuccessSection;
        @SerializedName("logo")
        @Expose
        public String logo;
        /**
         * Kept as the text the response sends, not as a number; arithmetic needs an explicit parse
         * that handles null or non-numeric text.
         */
        @SerializedName("miles")
        @Expose
        public String miles;
        /**
         * Null unless the payload includes a miles_popup object.
         */
        @SerializedName("miles_popup")
        @Expose
        public ModelMilesPopup milesPopup;
        @SerializedName("redemption_confirmation_message")
        @Expose
        public String redemptionConfirmationMsg;
        /**
         * Same shape as loginErrorMessages: a string-to-string map read from a JSON object, null
         * when absent.
         */
        @SerializedName("redemption_error_messages")
        @Expose
        public HashMap<String,String> redemptionErrorMessages;

        public String getBookingActivityCode() {
            return bookingActivityCode;
        }

        public String getButtonBfColor() {
            return buttonBfColor;
        }

        public String getButtonText() {
            return buttonText;
        }

        public ArrayList<String> getDesc() {
            return desc;
        }

        public HashMap<String, String> getLoginErrorMessages() {
            return loginErrorMessages;
        }

        public LoginFailureSection getLoginFailureSection() {
            return loginFailureSection;
        }

        public LoginSection getLoginSection() {
            return loginSection;
        }

        public LoginSuccessSection getLoginSuccessSection() {
            return loginSuccessSection;
        }

        public String getLogo() {
            return logo;
        }

        public String getMiles() {
            return miles;
        }

        public ModelMilesPopup getMilesPopup() {
            return milesPopup;
        }

        /**
         * Returns the boxed isProductsUnlocked unchanged, including null; the accessor drops the
         * field's is prefix.
         */
        public Boolean getProductsUnlocked() {
            return isProductsUnlocked;
        }

        public String getRedemptionConfirmationMsg() {
            return redemptionConfirmationMsg;
        }

        public HashMap<String, String> getRedemptionErrorMessages() {
            return redemptionErrorMessages;
        }

        public void setBookingActivityCode(String bookingActivityCode) {
            this.bookingActivityCode = bookingActivityCode;
        }

        public void setButtonBfColor(String buttonBfColor) {
            this.buttonBfColor = buttonBfColor;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setDesc(ArrayList<String> desc) {
            this.desc = desc;
        }

        public void setLoginErrorMessages(HashMap<String, String> loginErrorMessages) {
            this.loginErrorMessages = loginErrorMessages;
        }

        public void setLoginFailureSection(LoginFailureSection loginFailureSection) {
            this.loginFailureSection = loginFailureSection;
        }

        public void setLoginSection(LoginSection loginSection) {
            this.loginSection = loginSection;
        }

        public void setLoginSuccessSection(LoginSuccessSection loginSuccessSection) {
            this.loginSuccessSection = loginSuccessSection;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMiles(String miles) {
            this.miles = miles;
        }

        public void setMilesPopup(ModelMilesPopup milesPopup) {
            this.milesPopup = milesPopup;
        }

        public void setProductsUnlocked(Boolean productsUnlocked) {
            isProductsUnlocked = productsUnlocked;
        }

        public void setRedemptionConfirmationMsg(String redemptionConfirmationMsg) {
            this.redemptionConfirmationMsg = redemptionConfirmationMsg;
        }

        public void setRedemptionErrorMessages(HashMap<String, String> redemptionErrorMessages) {
            this.redemptionErrorMessages = redemptionErrorMessages;
        }
    }


    /**
     * Like the other nested sections, an inner class, so each instance holds a hidden reference to
     * an enclosing response.
     */
    public class LoginFailureSection {

        @SerializedName("buy_title")
        @Expose
        public String buyTitle;
        @SerializedName("error_message")
        @Expose
        public String errorMessage;

        public String getBuyTitle() {
            return buyTitle;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setBuyTitle(String buyTitle) {
            this.buyTitle = buyTitle;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }

    public class LoginSection {

        @SerializedName("credentials_title")
        @Expose
        public String credentialsTitle;
        @SerializedName("info_message")
        @Expose
        public String infoMessage;
        /**
         * A string like miles in Data, with no numeric parsing.
         */
        @SerializedName("smiles_value")
        @Expose
        public String smilesValue;
        @SerializedName("term_of_use_desc")
        @Expose
        public String termOfUseDesc;
        @SerializedName("term_of_use_text")
        @Expose
        public String termOfUseText;
        /**
         * Stored as received text; nothing here checks that it forms a valid URL.
         */
        @SerializedName("term_of_use_url")
        @Expose
        public String termOfUseUrl;
        @SerializedName("title_message")
        @Expose
        public String titleMessage;
        /**
         * The explicit null equals the field default; the list is replaced only when
         * unlock_features is present in the JSON.
         */
        @SerializedName("unlock_features")
        @Expose
        public List<String> unlockFeatures = null;
        @SerializedName("unlock_message")
        @Expose
        public String unlockMessage;

        public String getCredentialsTitle() {
            return credentialsTitle;
        }

        public String getInfoMessage() {
            return infoMessage;
        }

        public String getSmilesValue() {
            return smilesValue;
        }

        public String getTermOfUseDesc() {
            return termOfUseDesc;
        }

        public String getTermOfUseText() {
            return termOfUseText;
        }

        public String getTermOfUseUrl() {
            return termOfUseUrl;
        }

        public String getTitleMessage() {
            return titleMessage;
        }

        public List<String> getUnlockFeatures() {
            return unlockFeatures;
        }

        public String getUnlockMessage() {
            return unlockMessage;
        }

        public void setCredentialsTitle(String credentialsTitle) {
            this.credentialsTitle = credentialsTitle;
        }

        public void setInfoMessage(String infoMessage) {
            this.infoMessage = infoMessage;
        }

        public void setSmilesValue(String smilesValue) {
            this.smilesValue = smilesValue;
        }

        public void setTermOfUseDesc(String termOfUseDesc) {
            this.termOfUseDesc = termOfUseDesc;
        }

        public void setTermOfUseText(String termOfUseText) {
            this.termOfUseText = termOfUseText;
        }

        public void setTermOfUseUrl(String termOfUseUrl) {
            this.termOfUseUrl = termOfUseUrl;
        }

        public void setTitleMessage(String titleMessage) {
            this.titleMessage = titleMessage;
        }

        public void setUnlockFeatures(List<String> unlockFeatures) {
            this.unlockFeatures = unlockFeatures;
        }

        public void setUnlockMessage(String unlockMessage) {
            this.unlockMessage = unlockMessage;
        }
    }

    public class LoginSuccessSection {

        @SerializedName("button_title")
        @Expose
        public String buttonTitle;
        @SerializedName("enjoy_icon")
        @Expose
        public String enjoyIcon;
        /**
         * Each element is an EnjoyList wrapping one text value, parsed from a JSON array of
         * objects with a text key.
         */
        @SerializedName("enjoy_list")
        @Expose
        public List<EnjoyList> enjoyList = null;
        @SerializedName("enjoy_title")
        @Expose
        public String enjoyTitle;
        @SerializedName("info_message")
        @Expose
        public String infoMessage;
        /**
         * Another string copy of a value named like LoginSection.smilesValue; the two sections are
         * parsed separately and can differ.
         */
        @SerializedName("smiles_value")
        @Expose
        public String smilesValue;
        @SerializedName("title_icon")
        @Expose
        public String titleIcon;
        @SerializedName("title_message")
        @Expose
        public String titleMessage;
        @SerializedName("unlock_message")
        @Expose
        public String unlockMessage;

        public String getButtonTitle() {
            return buttonTitle;
        }

        public String getEnjoyIcon() {
            return enjoyIcon;
        }

        public List<EnjoyList> getEnjoyList() {
            return enjoyList;
        }

        public String getEnjoyTitle() {
            return enjoyTitle;
        }

        public String getInfoMessage() {
            return infoMessage;
        }

        public String getSmilesValue() {
            return smilesValue;
        }

        public String getTitleIcon() {
            return titleIcon;
        }

        public String getTitleMessage() {
            return titleMessage;
        }

        public String getUnlockMessage() {
            return unlockMessage;
        }

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public void setEnjoyIcon(String enjoyIcon) {
            this.enjoyIcon = enjoyIcon;
        }

        public void setEnjoyList(List<EnjoyList> enjoyList) {
            this.enjoyList = enjoyList;
        }

        public void setEnjoyTitle(String enjoyTitle) {
            this.enjoyTitle = enjoyTitle;
        }

        public void setInfoMessage(String infoMessage) {
            this.infoMessage = infoMessage;
        }

        public void setSmilesValue(String smilesValue) {
            this.smilesValue = smilesValue;
        }

        public void setTitleIcon(String titleIcon) {
            this.titleIcon = titleIcon;
        }

        public void setTitleMessage(String titleMessage) {
            this.titleMessage = titleMessage;
        }

        public void setUnlockMessage(String unlockMessage) {
            this.unlockMessage = unlockMessage;
        }
    }
    /**
     * Mapped only from the miles_popup object, although its keys also appear in other sections.
     */
    public class ModelMilesPopup {

        @SerializedName("button_title")
        @Expose
        public String buttonTitle;
        @SerializedName("error_message")
        @Expose
        public String errorMessage;
        @SerializedName("logo")
        @Expose
        public String logo;

        public String getButtonTitle() {
            return buttonTitle;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getLogo() {
            return logo;
        }

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
    /**
     * Despite its name, one element of LoginSuccessSection.enjoyList rather than a list; it wraps
     * a single text string.
     */
    public class EnjoyList {

        @SerializedName("text")
        @Expose
        public String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }
}
