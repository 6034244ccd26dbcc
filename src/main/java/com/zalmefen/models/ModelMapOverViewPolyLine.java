/*
 * Gson wrapper around a single points string with a getter. The string is null when the reply has
 * no points key.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelMapOverViewPolyLine {

    /**
     * Encoded polyline of the whole route.
     */
    @SerializedName("points")
    @Expose
    public String points;

    public String getPoints() {
        return points;
    }
}
