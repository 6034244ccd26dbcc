/*
 * Holds one day plan as mapped from JSON by Gson: scalar details, a main image plus sub-image
 * URLs, visibility flags, and nested lists of itinerary stops and outlets. Each field pairs
 * @SerializedName, which binds it to a snake_case key, with @Expose, which matters only when Gson
 * is built to skip unannotated fields. Because it implements Serializable, Java serialization of a
 * plan also writes its lists, so their element types must be serializable too.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelDayPlanItem implements Serializable {

    /**
     * Boxed Integer, so it is null rather than 0 when the key is missing.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("user_id")
    @Expose
    public Integer userId;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("footer_desc")
    @Expose
    public String footerDesc;
    /**
     * Kept as the raw string from the reply; no date parsing happens here.
     */
    @SerializedName("plan_date")
    @Expose
    public String planDate;
    @SerializedName("main_image")
    @Expose
    public String mainImage;
    /**
     * Starts null and stays null when the key is absent, so callers must check before iterating;
     * the same holds for itineraries and outlets.
     */
    @SerializedName("sub_images")
    @Expose
    public List<String> subImages = null;
    @SerializedName("sights")
    @Expose
    public String sights;
    @SerializedName("expected_time")
    @Expose
    public String expectedTime;
    /**
     * Primitive flags default to false when their key is missing, so an absent value cannot be
     * told apart from an explicit false.
     */
    @SerializedName("is_public")
    @Expose
    public boolean isPublic;
    @SerializedName("is_offline")
    @Expose
    public boolean isOffline;
    @SerializedName("is_recommended")
    @Expose
    public boolean isRecommended;
    @SerializedName("itineraries")
    @Expose
    public List<ModelDayPlanItineraryItem> itineraries = null;
    @SerializedName("outlets")
    @Expose
    public List<ModelOutletItem> outlets = null;

    public String getExpectedTime() {
        return expectedTime;
    }

    public String getFooterDesc() {
        return footerDesc;
    }

    public Integer getId() {
        return id;
    }

    public List<ModelDayPlanItineraryItem> getItineraries() {
        return itineraries;
    }

    public String getMainImage() {
        return mainImage;
    }

    public List<ModelOutletItem> getOutlets() {
        return outlets;
    }

    public String getPlanDate() {
        return planDate;
    }

    public String getSights() {
        return sights;
    }

    public List<String> getSubImages() {
        return subImages;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * Boolean getters and setters drop the is prefix from the field name, as JavaBeans naming does
     * for boolean properties.
     */
    public boolean isOffline() {
        return isOffline;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setExpectedTime(String expectedTime) {
        this.expectedTime = expectedTime;
    }

    public void setFooterDesc(String footerDesc) {
        this.footerDesc = footerDesc;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setItineraries(List<ModelDayPlanItineraryItem> itineraries) {
        this.itineraries = itineraries;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setOutlets(List<ModelOutletItem> outlets) {
        this.outlets = outlets;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setRecommended(boolean recommended) {
        isRecommended = recommended;
    }

    public void setSights(String sights) {
        this.sights = sights;
    }

    public void setSubImages(List<String> subImages) {
        this.subImages = subImages;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
