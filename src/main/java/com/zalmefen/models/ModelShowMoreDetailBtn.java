/*
 * Holds a public, mutable untyped payload and an int position for one row model of the
 * ModelMerchantDetailRVItem family.
 */
package com.zalmefen.models;

public class ModelShowMoreDetailBtn extends ModelMerchantDetailRVItem {

    public Object dataObject;
    public int dataPosition;

    public Object getDataObject() {
        return dataObject;
    }

    public int getDataPosition() {
        return dataPosition;
    }

    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }

    public void setDataPosition(int dataPosition) {
        this.dataPosition = dataPosition;
    }
}
