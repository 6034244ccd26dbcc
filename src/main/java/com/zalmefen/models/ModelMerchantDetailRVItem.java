/*
 * Base section item for merchant detail lists, holding a title, an identifier and a background
 * colour. Because it is Serializable, subclasses pass through Java serialization as long as their
 * own fields allow it.
 */
package com.zalmefen.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelMerchantDetailRVItem implements Serializable {

    @SerializedName("section_title")
    public String sectionTitle;

    @SerializedName("section_identifier")
    public String sectionIdentifier;

    public int bgColor;

    public int getBgColor()
    {
        return bgColor;
    }

    public void setBgColor(int bgColor)
    {
        this.bgColor = bgColor;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getSectionIdentifier() {
        return sectionIdentifier;
    }

    public void setSectionIdentifier(String sectionIdentifier) {
        this.sectionIdentifier = sectionIdentifier;
    }
}
