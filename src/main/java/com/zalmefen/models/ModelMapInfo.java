/*
 * Adds map data to a merchant section item. Distance, latitude and longitude are read by Gson and
 * stored as OrmLite columns through @DatabaseField, while lat, lng and pinColor have neither
 * @SerializedName nor @DatabaseField, so OrmLite leaves them out.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class ModelMapInfo extends ModelMerchantDetailRVItem
{

    @Expose
    @SerializedName("distance")
    @DatabaseField
    public String distance;
    /**
     * Separate from latitude and longitude: setLatitude does not change lat, so callers must fill
     * whichever pair they later read.
     */
    public float lat;
    public float lng;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    @Expose
    @SerializedName("latitude")
    @DatabaseField
    public float latitude;


    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }


    @Expose
    @SerializedName("longitude")
    @DatabaseField
    public float longitude;


    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public int getPinColor() {
        return pinColor;
    }

    public void setPinColor(int pinColor) {
        this.pinColor = pinColor;
    }

    public int pinColor;
}
