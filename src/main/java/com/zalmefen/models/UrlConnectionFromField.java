package com.zalmefen.models;

/**
 * One text field of a multipart form: its name and its value.
 */
public class UrlConnectionFromField {

    public String key;
    public String values;

    public UrlConnectionFromField(String key, String values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public String getValues() {
        return values;
    }
}
