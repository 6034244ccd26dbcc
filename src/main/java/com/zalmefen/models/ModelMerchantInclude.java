/*
 * Wraps one included-item text as a section item, and the constructor always sets its section
 * identifier to "included".
 */
package com.zalmefen.models;

public class ModelMerchantInclude extends ModelMerchantDetailRVItem {

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

public String value;

    public ModelMerchantInclude (String value)
    {
        this.value = value;
         setSectionIdentifier("included");
    }

}
