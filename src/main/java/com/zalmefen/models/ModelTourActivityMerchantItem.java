/*
 * Holds one tour or activity entry as plain data: public fields, each with a matching getter and
 * setter, and no logic or checks. Because it extends ModelMerchantDetailRVItem, it can be passed
 * wherever that base type is expected.
 */
package com.zalmefen.models;

public class ModelTourActivityMerchantItem extends ModelMerchantDetailRVItem{

    /**
     * These fields carry no SerializedName, so under Gson the JSON keys are these exact snake_case
     * names, and renaming a field changes the key it reads.
     */
    public String title;
    public String subtitle;
    public String currency;
    public String data_source;
    public String item_type;
    public String item_id;
    public String tour_code;
    public String logo_url;
    public String duration;
    public String item_code;
    /**
     * price and rating_count are float, so they keep only about seven significant digits.
     */
    public float price;
    public float rating_count;
    /**
     * isFavourite and favUserID are plain ints that read 0 until set.
     */
    public int isFavourite;
    public int favUserID;

    public String getCurrency() {
        return currency;
    }

    public String getData_source() {
        return data_source;
    }

    public String getDuration() {
        return duration;
    }

    public int getFavUserID() {
        return favUserID;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public String getItem_code() {
        return item_code;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public float getPrice() {
        return price;
    }

    public void setRating_count(float rating_count) {
        this.rating_count = rating_count;
    }

    public float getRating_count() {
        return rating_count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTour_code() {
        return tour_code;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFavUserID(int favUserID) {
        this.favUserID = favUserID;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTour_code(String tour_code) {
        this.tour_code = tour_code;
    }
}
