/*
 * Gson model of one outlet: its id, name, distance text, coordinates and an extra numeric id. It
 * is Serializable so it can travel in an Intent extra.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One outlet of a merchant. trip_adv_id is 0 when the outlet has no TripAdvisor entry.
 */
public class ModelMerchantLocation implements Serializable {

    @SerializedName("id")
    @Expose
    public long id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("distance")
    @Expose
    public String distance;
    /**
     * Stored as float, not double. Near 25 degrees the float step is about 0.000002 degrees,
     * roughly 20 centimetres, so more precise server values are rounded.
     */
    @SerializedName("lat")
    @Expose
    public float lat;
    @SerializedName("lng")
    @Expose
    public float lng;
    /**
     * A missing key also yields 0, because Gson leaves an absent primitive at its default.
     */
    @SerializedName("trip_adv_id")
    @Expose
    public long trip_adv_id;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDistance() {
        return distance;
    }

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

    public long getTrip_adv_id() {
        return trip_adv_id;
    }
}
