/*
 * Gson model of a place details reply: result holds the place id, the name, coordinates under
 * geometry.location and photo references. The nested classes follow the JSON nesting, and every
 * class implements Serializable, so the whole tree can be passed as one Serializable value. A key
 * missing from the reply leaves its field null.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the Google Places details API (place/details/json), only the keys the app reads.
 */
public class GooglePlaceDetailModel implements Serializable {

    @SerializedName("result")
    @Expose
    public Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {

        @SerializedName("place_id")
        @Expose
        public String placeId;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("geometry")
        @Expose
        public Geometry geometry;
        /**
         * Null, not empty, when the reply has no photos key.
         */
        @SerializedName("photos")
        @Expose
        public ArrayList<Photo> photos;

        public String getPlaceId() {
            return placeId;
        }

        public String getName() {
            return name;
        }

        public Geometry getGeometry() {
            return geometry;
        }

        public ArrayList<Photo> getPhotos() {
            return photos;
        }
    }

    public static class Geometry implements Serializable {

        @SerializedName("location")
        @Expose
        public Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location implements Serializable {

        /**
         * Boxed Double, so a missing coordinate stays null rather than 0.
         */
        @SerializedName("lat")
        @Expose
        public Double lat;
        @SerializedName("lng")
        @Expose
        public Double lng;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }
    }

    public static class Photo implements Serializable {

        @SerializedName("photo_reference")
        @Expose
        public String photoReference;

        public String getPhotoReference() {
            return photoReference;
        }
    }
}
