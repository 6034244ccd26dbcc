/*
 * Gson envelope whose data object holds one list of strings, reached as getData().getImages().
 * Either step returns null when its key is missing, so both need a check.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * URLs of the images to prefetch for offline use (data.images).
 */
public class ModelOfflineImagesResponse {

    @SerializedName("data")
    @Expose
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("images")
        @Expose
        public List<String> images;

        public List<String> getImages() {
            return images;
        }
    }
}
