/*
 * Maps a JSON object with a single origin key into one string field; an absent key leaves origin
 * null.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelResponseSkywardsIp {

    @SerializedName("origin")
    @Expose
    public String origin;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }


}
