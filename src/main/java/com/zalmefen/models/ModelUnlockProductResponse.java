/*
 * Holds the reply to an unlock-product request: the status fields plus a Data object with two
 * flags. Every field is a boxed Integer or Boolean, so any key missing from the JSON reads back as
 * null rather than 0 or false.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelUnlockProductResponse {

    @SerializedName("data")
    @Expose
    public Data data;
    @SerializedName("http_code")
    @Expose
    public Integer httpCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;

    public Data getData() {
        return data;
    }

    public Integer getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Inner, non-static class, so creating one by hand needs response.new Data().
     */
    public class Data {

        @SerializedName("already_have_active_order")
        @Expose
        public Boolean alreadyHaveActiveOrder;
        @SerializedName("is_products_unlocked")
        @Expose
        public Boolean isProductsUnlocked;

        /**
         * Unboxing a null flag, as in if (getAlreadyHaveActiveOrder()), throws
         * NullPointerException, while Boolean.TRUE.equals(...) treats null as false.
         */
        public Boolean getAlreadyHaveActiveOrder() {
            return alreadyHaveActiveOrder;
        }

        public Boolean getIsProductsUnlocked() {
            return isProductsUnlocked;
        }

        public void setAlreadyHaveActiveOrder(Boolean alreadyHaveActiveOrder) {
            this.alreadyHaveActiveOrder = alreadyHaveActiveOrder;
        }

        public void setIsProductsUnlocked(Boolean isProductsUnlocked) {
            this.isProductsUnlocked = isProductsUnlocked;
        }

    }

}
