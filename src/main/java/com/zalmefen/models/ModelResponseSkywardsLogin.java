/*
 * Models the JSON reply to a member login for Gson, where each @SerializedName gives the exact,
 * case-sensitive key that a field reads from. The data nests as memberLoginResponse, then
 * loginResponse, then customerProfileDetails, which splits into name and frequentFlyerDetails. Any
 * level missing from the JSON stays null, so callers must check each getter in a chain. Errors
 * reuse the error wrapper type from ModelResponseSkywardsRedeemRewards, so both replies share one
 * error shape. Each toString calls the toString of the level below it, so printing the top object
 * prints the whole reply.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelResponseSkywardsLogin {

    /**
     * The top-level key of the reply. A body without memberLoginResponse parses into an object
     * whose single field is null.
     */
    @SerializedName("memberLoginResponse")
    @Expose
    public MemberLoginResponse memberLoginResponse;

    public MemberLoginResponse getMemberLoginResponse() {
        return memberLoginResponse;
    }

    public void setMemberLoginResponse(MemberLoginResponse memberLoginResponse) {
        this.memberLoginResponse = memberLoginResponse;
    }

    /**
     * The status part of the reply: responseStatus and errorMessage report the outcome, and
     * loginResponse carries the member data.
     */
    public class MemberLoginResponse {

        @SerializedName("comments")
        @Expose
        public String comments;
        @SerializedName("responseStatus")
        @Expose
        public String responseStatus;
        /**
         * Typed as the redeem-rewards error wrapper, so the JSON here must have the shape
         * {"errorRecord": [{"errorCode": ..., "errorDescription": ...}]}. A plain string under
         * errorMessage does not fit this type, and Gson fails to parse it.
         */
        @SerializedName("errorMessage")
        @Expose
        public ModelResponseSkywardsRedeemRewards.ModelErrorRecord errorMessage;
        @SerializedName("loginResponse")
        @Expose
        public LoginResponse loginResponse;
        @SerializedName("uniqueReferenceNumber")
        @Expose
        public String uniqueReferenceNumber;

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getResponseStatus() {
            return responseStatus;
        }

        public void setResponseStatus(String responseStatus) {
            this.responseStatus = responseStatus;
        }

        public ModelResponseSkywardsRedeemRewards.ModelErrorRecord getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(ModelResponseSkywardsRedeemRewards.ModelErrorRecord errorMessage) {
            this.errorMessage = errorMessage;
        }

        public LoginResponse getLoginResponse() {
            return loginResponse;
        }

        public void setLoginResponse(LoginResponse loginResponse) {
            this.loginResponse = loginResponse;
        }

        public String getUniqueReferenceNumber() {
            return uniqueReferenceNumber;
        }

        public void setUniqueReferenceNumber(String uniqueReferenceNumber) {
            this.uniqueReferenceNumber = uniqueReferenceNumber;
        }

        @Override
        public String toString() {
            // Prints string fields in quotes and nested objects through their own toString, so the
            // output shows the whole tree below this node.
            return "MemberLoginResponse{" +
                    "comments='" + comments + '\'' +
                    ", responseStatus='" + responseStatus + '\'' +
                    ", errorMessage=" + errorMessage +
                    ", loginResponse=" + loginResponse +
                    ", uniqueReferenceNumber='" + uniqueReferenceNumber + '\'' +
                    '}';
        }
    }


    /**
     * Groups the member's name and loyalty details, each filled from a key of the same name.
     */
    public class CustomerProfileDetails {

        @SerializedName("name")
        @Expose
        public Name name;
        @SerializedName("frequentFlyerDetails")
        @Expose
        public FrequentFlyerDetails frequentFlyerDetails;

        public Name getName() {
            return name;
        }

        public void setName(Name name) {
            this.name = name;
        }

        public FrequentFlyerDetails getFrequentFlyerDetails() {
            return frequentFlyerDetails;
        }

        public void setFrequentFlyerDetails(FrequentFlyerDetails frequentFlyerDetails) {
            this.frequentFlyerDetails = frequentFlyerDetails;
        }

        @Override
        public String toString() {
            return "CustomerProfileDetails{" +
                    "name=" + name +
                    ", frequentFlyerDetails=" + frequentFlyerDetails +
                    '}';
        }
    }

    /**
     * Loyalty account values, all kept as text just as they arrive.
     */
    public class FrequentFlyerDetails {

        @SerializedName("frequentFlyerNumber")
        @Expose
        public String frequentFlyerNumber;
        /**
         * The key is all lower case, milesbalance, while the redeem-rewards reply uses
         * milesBalance. Gson matches keys exactly, so swapping the spellings between the two
         * classes would leave both fields null.
         */
        @SerializedName("milesbalance")
        @Expose
        public String milesbalance;
        @SerializedName("tierStatus")
        @Expose
        public String tierStatus;
        @SerializedName("accessToken")
        @Expose
        public String accessToken;

        public String getFrequentFlyerNumber() {
            return frequentFlyerNumber;
        }

        public void setFrequentFlyerNumber(String frequentFlyerNumber) {
            this.frequentFlyerNumber = frequentFlyerNumber;
        }

        public String getMilesbalance() {
            return milesbalance;
        }

        public void setMilesbalance(String milesbalance) {
            this.milesbalance = milesbalance;
        }

        public String getTierStatus() {
            return tierStatus;
        }

        public void setTierStatus(String tierStatus) {
            this.tierStatus = tierStatus;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        public String toString() {
            return "FrequentFlyerDetails{" +
                    "frequentFlyerNumber='" + frequentFlyerNumber + '\'' +
                    ", milesbalance='" + milesbalance + '\'' +
                    ", tierStatus='" + tierStatus + '\'' +
                    ", accessToken=" + accessToken +
                    '}';
        }
    }

    public class LoginResponse {

        @SerializedName("customerProfileDetails")
        @Expose
        public CustomerProfileDetails customerProfileDetails;
        /**
         * description and accountType are declared as Object, so Gson fills them with whatever
         * shape the JSON holds, such as a String, a Double for a number, a List or a map. Callers
         * have to check the type before casting.
         */
        @SerializedName("description")
        @Expose
        public Object description;
        @SerializedName("accountType")
        @Expose
        public Object accountType;

        public CustomerProfileDetails getCustomerProfileDetails() {
            return customerProfileDetails;
        }

        public void setCustomerProfileDetails(CustomerProfileDetails customerProfileDetails) {
            this.customerProfileDetails = customerProfileDetails;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public Object getAccountType() {
            return accountType;
        }

        public void setAccountType(Object accountType) {
            this.accountType = accountType;
        }

        @Override
        public String toString() {
            // Prints accountType first, which is not the field order, and prints both Object
            // fields through their runtime types' toString.
            return "LoginResponse{" +
                    "accountType=" + accountType +
                    ", description=" + description +
                    ", customerProfileDetails=" + customerProfileDetails +
                    '}';
        }
    }

    public class Name {

        public String title;
        @SerializedName("firstName")
        @Expose
        public String firstName;
        @SerializedName("lastName")
        @Expose
        public String lastName;

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "Name{" +
                    "firstName='" + firstName + '\'' +
                    ", lastName='" + lastName + '\'' +
                    '}';
        }
    }
}
