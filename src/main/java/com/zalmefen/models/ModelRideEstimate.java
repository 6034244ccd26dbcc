/*
 * Serializable holder for a ride option's type, icon and expected time. Only expected_time has an
 * explicit JSON key, while type and icon are bound by their field names.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelRideEstimate implements Serializable {
    public String type;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String icon;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExpected_Time() {
        return expected_Time;
    }

    public void setExpected_Time(String expected_Time) {
        this.expected_Time = expected_Time;
    }

    @SerializedName("expected_time")
    @Expose

    public String expected_Time;
}
