/*
 * Holds one stop of a day plan itinerary, bound from JSON keys through @SerializedName, and
 * serializable so it can be written along with a serialized ModelDayPlanItem.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelDayPlanItineraryItem  implements Serializable {

    /**
     * Timing and expected time stay raw strings; nothing here parses or checks their format.
     */
    @SerializedName("timing")
    @Expose
    public String timing;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("expected_time")
    @Expose
    public String expectedTime;
    /**
     * Each field stays null when its key is missing from the reply, so display code needs a null
     * check.
     */
    @SerializedName("ride_type")
    @Expose
    public String rideType;
    @SerializedName("area")
    @Expose
    public String area;

    public String getArea() {
        return area;
    }

    public String getExpectedTime() {
        return expectedTime;
    }

    public String getRideType() {
        return rideType;
    }

    public String getTiming() {
        return timing;
    }

    public String getTitle() {
        return title;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setExpectedTime(String expectedTime) {
        this.expectedTime = expectedTime;
    }

    public void setRideType(String rideType) {
        this.rideType = rideType;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
