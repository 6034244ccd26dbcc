/*
 * Gson model of an autocomplete reply: each prediction carries the text describing one match and
 * that match's place id.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the Google Places autocomplete API (place/autocomplete/json).
 */
public class GooglePlaceSuggestionModel {

    @SerializedName("predictions")
    @Expose
    public List<Prediction> predictions = null;

    public List<Prediction> getPredictions() {
        return predictions;
    }

    public static class Prediction {

        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("place_id")
        @Expose
        public String placeId;

        public String getDescription() {
            return description;
        }

        public String getPlaceId() {
            return placeId;
        }
    }
}
