/*
 * Holds a separate float count for each rating key from 1 to 5 as a ModelMerchantDetailRVItem,
 * with plain getters and setters and no totals or averages computed.
 */
package com.zalmefen.models;

import com.google.gson.annotations.SerializedName;

public class ModelTourRatingCountObject extends ModelMerchantDetailRVItem {


    /**
     * The numeric JSON keys map through SerializedName, so {"1": 2, "5": 10} gives firstRateCount
     * 2.0 and fifthRateCount 10.0, and the three missing keys stay 0.0. With no Expose, a Gson
     * instance that excludes unexposed fields skips all five.
     */
    @SerializedName(value = "1")
    public float firstRateCount;
    @SerializedName(value = "2")
    public float secondRateCount;
    @SerializedName(value = "3")
    public float thirdRateCount;
    @SerializedName(value = "4")
    public float fourthRateCount;
    @SerializedName(value = "5")
    public float fifthRateCount;

    public float getFifthRateCount() {
        return fifthRateCount;
    }

    public float getFirstRateCount() {
        return firstRateCount;
    }

    public float getFourthRateCount() {
        return fourthRateCount;
    }

    public float getSecondRateCount() {
        return secondRateCount;
    }

    public float getThirdRateCount() {
        return thirdRateCount;
    }



    public void setFifthRateCount(float fifthRateCount) {
        this.fifthRateCount = fifthRateCount;
    }

    public void setFirstRateCount(float firstRateCount) {
        this.firstRateCount = firstRateCount;
    }

    public void setFourthRateCount(float fourthRateCount) {
        this.fourthRateCount = fourthRateCount;
    }

    public void setSecondRateCount(float secondRateCount) {
        this.secondRateCount = secondRateCount;
    }

    public void setThirdRateCount(float thirdRateCount) {
        this.thirdRateCount = thirdRateCount;
    }
}
