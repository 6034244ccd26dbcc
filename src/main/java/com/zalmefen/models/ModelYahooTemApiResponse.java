/*
 * Gson envelope whose data object carries three strings. getData() is null when the reply lacks
 * data, and each inner getter is null for a missing key.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Weather of the current city: data.temp, data.units and data.image (icon URL).
 */
public class ModelYahooTemApiResponse {

    @SerializedName("data")
    @Expose
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * The temperature comes as text, not a number, so it is shown beside units as sent and
         * must be parsed before any arithmetic.
         */
        @SerializedName("temp")
        @Expose
        public String temp;
        @SerializedName("units")
        @Expose
        public String units;
        @SerializedName("image")
        @Expose
        public String image;

        public String getTemp() {
            return temp;
        }

        public String getUnits() {
            return units;
        }

        public String getImage() {
            return image;
        }
    }
}
