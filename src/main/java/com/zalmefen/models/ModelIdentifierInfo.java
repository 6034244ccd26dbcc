/*
 * Base type holding two identifier strings: sectionIdentifier, read from section_identifier, and
 * identifier, read under its own name. ModelHomeSectionItem inherits both fields and their
 * accessors.
 */
package com.zalmefen.models;

import com.google.gson.annotations.SerializedName;

public class ModelIdentifierInfo {

    @SerializedName("section_identifier")
    public String sectionIdentifier;
    public String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public String getSectionIdentifier() {
        return sectionIdentifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setSectionIdentifier(String sectionIdentifier) {
        this.sectionIdentifier = sectionIdentifier;
    }

}
