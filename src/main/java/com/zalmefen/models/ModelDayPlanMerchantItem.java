/*
 * Holds one merchant entry bound from JSON by Gson: name, descriptive text, category and cuisine,
 * image links and advertising fields, each reached through a plain getter and setter. Unlike
 * ModelDayPlanItem it does not implement Serializable, so Java serialization of an instance fails
 * with NotSerializableException.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelDayPlanMerchantItem {

    /**
     * Boxed Integer, so a missing id reads as null, not 0.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    /**
     * Photo and logo each come in a full and a small URL variant, mapped from separate keys; any
     * of the four may be null if the reply omits it.
     */
    @SerializedName("photo_url")
    @Expose
    public String photoUrl;
    @SerializedName("photo_small_url")
    @Expose
    public String photoSmallUrl;
    @SerializedName("logo_url")
    @Expose
    public String logoUrl;
    @SerializedName("logo_small_url")
    @Expose
    public String logoSmallUrl;
    @SerializedName("category")
    @Expose
    public String category;
    @SerializedName("cuisine")
    @Expose
    public String cuisine;
    /**
     * Mapped from the digital_section key and kept as a plain string.
     */
    @SerializedName("digital_section")
    @Expose
    public String digitalSection;
    @SerializedName("description")
    @Expose
    public String description;
    /**
     * Advertising fields; the status is a boxed Integer, so an absent key gives null, which
     * unboxing into an int would turn into a NullPointerException.
     */
    @SerializedName("ad_travel_country")
    @Expose
    public String adTravelCountry;
    @SerializedName("ad_active_status")
    @Expose
    public Integer adActiveStatus;

    /**
     * Returns the boxed value as is; compare it with equals, or unbox only after a null check.
     */
    public Integer getAdActiveStatus() {
        return adActiveStatus;
    }

    public String getAdTravelCountry() {
        return adTravelCountry;
    }

    public String getCategory() {
        return category;
    }

    public String getCuisine() {
        return cuisine;
    }

    public String getDescription() {
        return description;
    }

    public String getDigitalSection() {
        return digitalSection;
    }

    public Integer getId() {
        return id;
    }

    public String getLogoSmallUrl() {
        return logoSmallUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getPhotoSmallUrl() {
        return photoSmallUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setAdActiveStatus(Integer adActiveStatus) {
        this.adActiveStatus = adActiveStatus;
    }

    public void setAdTravelCountry(String adTravelCountry) {
        this.adTravelCountry = adTravelCountry;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDigitalSection(String digitalSection) {
        this.digitalSection = digitalSection;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLogoSmallUrl(String logoSmallUrl) {
        this.logoSmallUrl = logoSmallUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoSmallUrl(String photoSmallUrl) {
        this.photoSmallUrl = photoSmallUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
