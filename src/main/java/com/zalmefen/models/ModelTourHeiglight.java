/*
 * Wraps one tour highlight string as a ModelMerchantDetailRVItem, setting the text and, through
 * the inherited setSectionIdentifier, its section once in the constructor.
 */
package com.zalmefen.models;

public class ModelTourHeiglight extends ModelMerchantDetailRVItem {

    public String tourHighlight;

    public ModelTourHeiglight(String tourHeightlight,String sectionIdentifier) {
        setTourHighlight(tourHeightlight);
        setSectionIdentifier(sectionIdentifier);

    }

    private void setTourHighlight(String tourHeightlight) {
        this.tourHighlight = tourHeightlight;
    }

    public String getTourHighlight(){return tourHighlight;}
}
