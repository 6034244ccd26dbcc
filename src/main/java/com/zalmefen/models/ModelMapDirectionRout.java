/*
 * Maps one route object, keeping only its "overview_polyline" object. Gson ignores the route's
 * other JSON keys, and the field stays null when that key is missing.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelMapDirectionRout {

    @SerializedName("overview_polyline")
    @Expose
    public ModelMapOverViewPolyLine overviewPolyline;

    public ModelMapOverViewPolyLine getOverviewPolyline() {
        return overviewPolyline;
    }

    public void setOverviewPolyline(ModelMapOverViewPolyLine overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }
}
