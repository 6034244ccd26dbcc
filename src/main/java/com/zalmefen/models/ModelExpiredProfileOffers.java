/*
 * Holds a product name and an expiry text as public strings with getters only, so values are
 * written straight into the fields.
 */
package com.zalmefen.models;

public class ModelExpiredProfileOffers {

    public String product_name;
    public String formatted_expiry;

    public String getProduct_name() {
        return product_name;
    }

    public String getFormatted_expiry() {
        return formatted_expiry;
    }
}
