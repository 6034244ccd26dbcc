/*
 * Plain holder of four strings that pick out one merchant: a data source, an item id, an item code
 * and an item type. It is Serializable and its fields are all Strings, so the whole object can be
 * put into an Intent extra and read back.
 */
package com.zalmefen.models;

import java.io.Serializable;

/**
 * The merchant a deep link points at, passed to the merchant detail screen as an Intent extra.
 */
public class ModelDeepLinkMerchantInfo implements Serializable {

    /**
     * The fields are public, so callers may set them without going through the setters, which add
     * no checks.
     */
    public String dataSource;
    public String itemId;
    public String itemCode;
    public String itemType;

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
