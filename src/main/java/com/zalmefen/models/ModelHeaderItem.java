/*
 * Pairs a String identifier with an int value through plain getters and setters; it has no JSON
 * annotations, and the int stays 0 until set.
 */
package com.zalmefen.models;

public class ModelHeaderItem {

    public String identifier;
    public int identifierValue;

    public String getIdentifier() {
        return identifier;
    }

    public int getIdentifierValue() {
        return identifierValue;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIdentifierValue(int identifierValue) {
        this.identifierValue = identifierValue;
    }
}
