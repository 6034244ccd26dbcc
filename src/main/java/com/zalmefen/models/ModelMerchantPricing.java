/*
 * Gson model of one price line of a merchant: a code, a description, a currency and the price. The
 * price arrives as a String, so it is shown as sent and must be parsed before any arithmetic.
 * Serializable lets it travel in an Intent extra.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelMerchantPricing implements Serializable {

    @SerializedName("code")
    @Expose
    public String code;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("currency")
    @Expose
    public String currency;
    @SerializedName("price")
    @Expose
    public String price;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }
}
