/*
 * Pairs an offer title with an int display-type code, both set by the constructor and changeable
 * through setters; this class gives the code no meaning.
 */
package com.zalmefen.models;

public class ModelProfileOfferTitle {
    public String title;
    public int textDisplayType;

    public ModelProfileOfferTitle(String offerTitle, int type) {
        this.title = offerTitle;
        this.textDisplayType = type;
    }

    public int getTextDisplayType() {
        return this.textDisplayType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTextDisplayType(int textDisplayType) {
        this.textDisplayType = textDisplayType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
