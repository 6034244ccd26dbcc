/*
 * Row model of the ModelMerchantDetailRVItem family holding an expanded flag and an untyped
 * sub-item list, each set on its own.
 */
package com.zalmefen.models;

import java.util.List;

public class ModelShowMoreItems extends ModelMerchantDetailRVItem {

    public boolean isExpended;
    public List<Object> subItemsList;
    /**
     * Has no getter or setter, so code reads and writes the public field directly.
     */
    public int startRangeToAdd;

    public List<Object> getSubItemsList() {
        return subItemsList;
    }

    public boolean isExpended() {
        return isExpended;
    }

    public void setExpended(boolean expended) {
        isExpended = expended;
    }

    public void setSubItemsList(List<Object> subItemsList) {
        this.subItemsList = subItemsList;
    }
}
