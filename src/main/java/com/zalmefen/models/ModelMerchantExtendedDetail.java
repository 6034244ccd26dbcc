/*
 * Carries the extended detail of one merchant or tour as a section item, since it extends the
 * shared section base. Some fields carry @SerializedName keys, such as the offer title, booking
 * features, schedule, helpline and cab details. Others are unannotated, and their JSON key is the
 * Java field name as written, such as category_color, tourcode or voucherRequirements. Every list
 * starts as null and stays null when the response omits it, so callers null-check before
 * iterating. additionalProperties is the only collection initialised non-null.
 */
package com.zalmefen.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelMerchantExtendedDetail extends ModelMerchantDetailRVItem {


    public List<ModelMerchantAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<ModelMerchantAttribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * The explicit null has the same effect as no initialiser. Gson replaces it only when
     * "attributes" is present.
     */
    public List<ModelMerchantAttribute> attributes = null;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String distance;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    /**
     * Key "data", read as a list of plain strings.
     */
    public List<String> data = null;

    public String getSpecialOfferTitle() {
        return specialOfferTitle;
    }

    public void setSpecialOfferTitle(String specialOfferTitle) {
        this.specialOfferTitle = specialOfferTitle;
    }

    public String getSpecialOfferDesc() {
        return specialOfferDesc;
    }

    public void setSpecialOfferDesc(String specialOfferDesc) {
        this.specialOfferDesc = specialOfferDesc;
    }

    @SerializedName("special_offer_title")
    public String specialOfferTitle;

    @SerializedName("special_offer_desc")
    public String specialOfferDesc;

    public String getShowDealsTitle() {
        return showDealsTitle;
    }

    public void setShowDealsTitle(String showDealsTitle) {
        this.showDealsTitle = showDealsTitle;
    }

    @SerializedName("show_deals_title")
    public String showDealsTitle;

    public String getCategoryColor() {
        return category_color;
    }

    public void setCategoryColor(String category_color) {
        this.category_color = category_color;
    }

    /**
     * These fields are unannotated, so their keys are "category_color" and "category_image"
     * verbatim. The colour is kept as text, with no conversion to an int here.
     */
    public String category_color;

    public String getCategoryImage() {
        return category_image;
    }

    public void setCategoryImage(String category_image) {
        this.category_image = category_image;
    }

    public String category_image;

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * A float that is 0 when "rating" is absent.
     */
    public float rating;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String logo;



    public Object getRating_counts() {
        return rating_counts;
    }

    public void setRating_counts(Object rating_counts) {
        this.rating_counts = rating_counts;
    }

    /**
     * Declared as Object, so Gson fills it with whatever shape the JSON has: a map for an object,
     * a list for an array, a Double for a number or a String. Callers check the runtime type
     * before casting.
     */
    public Object rating_counts = null;

    public List<ModelReviewsViatorItem> getReviews() {
        return reviews;
    }

    public void setReviews(List<ModelReviewsViatorItem> reviews) {
        this.reviews = reviews;
    }

    public List<ModelReviewsViatorItem> reviews = null;

    public List<String> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    public List<String> highlights = null;

    public List<String> getBookingFeatures() {
        return bookingFeatures;
    }

    public void setBookingFeatures(List<String> bookingFeatures) {
        this.bookingFeatures = bookingFeatures;
    }

    /**
     * Key "booking_features"; null when absent.
     */
    @SerializedName("booking_features")
    public List<String> bookingFeatures = null;

    public List<ModelTourScheduleFeature> getTourScheduleFeatures() {
        return tourScheduleFeatures;
    }

    public void setTourScheduleFeatures(List<ModelTourScheduleFeature> tourScheduleFeatures) {
        this.tourScheduleFeatures = tourScheduleFeatures;
    }

    @SerializedName("tour_schedule_features")
    public List<ModelTourScheduleFeature> tourScheduleFeatures = null;

    public List<ModelThingsToDoItem> getNearby() {
        return nearby;
    }

    public void setNearby(List<ModelThingsToDoItem> nearby) {
        this.nearby = nearby;
    }

    public List<ModelThingsToDoItem> nearby = null;

    public List<ModelMerchantPricing> getPricing() {
        return pricing;
    }

    public void setPricing(List<ModelMerchantPricing> pricing) {
        this.pricing = pricing;
    }

    public List<ModelMerchantPricing> pricing = null;

    public String getInfoIncludes() {
        return infoIncludes;
    }

    public void setInfoIncludes(String infoIncludes) {
        this.infoIncludes = infoIncludes;
    }

    /**
     * The Java name differs from the key, so the JSON "includes" text lands here.
     */
    @SerializedName("includes")
    public String infoIncludes;

    public List<ModelImportantInfoDetail> getDetails() {
        return details;
    }

    public void setDetails(List<ModelImportantInfoDetail> details) {
        this.details = details;
    }

    public List<ModelImportantInfoDetail> details = null;
    public List<ModelMerchantOffer> getOffers() {
        return offers;
    }

    public void setOffers(List<ModelMerchantOffer> offers) {
        this.offers = offers;
    }

    public List<ModelMerchantOffer> offers = null;

    public ModelBookingHelplineDetails getBookingHelplineDetails() {
        return bookingHelplineDetails;
    }

    public void setBookingHelplineDetails(ModelBookingHelplineDetails bookingHelplineDetails) {
        this.bookingHelplineDetails = bookingHelplineDetails;
    }

    @SerializedName("booking_helpline_details")
    public ModelBookingHelplineDetails bookingHelplineDetails;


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

    /**
     * Unannotated floats with keys "lat" and "lng". They are 0.0 when absent, which is also a
     * valid coordinate.
     */
    public float lat;
    public float lng;

    /**
     * The getter returns int while the setter takes Integer, so passing null to the setter throws
     * NullPointerException when it unboxes.
     */
    public int getTotalReviewsCount() {
        return totalReviewsCount;
    }

    public void setTotalReviewsCount(Integer totalReviewsCount) {
        this.totalReviewsCount = totalReviewsCount;
    }

    /**
     * An absent "total_reviews_count" leaves 0.
     */
    @SerializedName("total_reviews_count")
    public int totalReviewsCount;

    public String tourcode;

    /**
     * Prices are kept as strings, so no numeric parsing or arithmetic happens in this class. The
     * currency is a separate string field.
     */
    public String totalprice;
    public String price;

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String description;

    public String getTourcode() {
        return tourcode;
    }

    public void setTourcode(String tourcode) {
        this.tourcode = tourcode;
    }


    public String duration;
    public String currency;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The setter and getter names differ in casing, but both work on tour_and_activities, whose
     * JSON key is that field name.
     */
    public void setTourandactivities(List<ModelTourActivityMerchantItem> tour_and_activities) {
        this.tour_and_activities = tour_and_activities;
    }

    public List<ModelTourActivityMerchantItem> getTourAndActivities() {
        return tour_and_activities;
    }

    public List<ModelTourActivityMerchantItem> tour_and_activities = null;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }



    /**
     * Returns the live map, not a copy, so any change the caller makes shows up in this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Backed by a HashMap, so a repeated name replaces the earlier value, and null names or values
     * are accepted.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Gson fills this only from a JSON key literally named "additionalProperties". Unknown keys in
     * the response are dropped rather than collected here. It starts empty through the field
     * initialiser.
     */
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public ModelCabServiceDetail getCabServiceDetail() {
        return cabServiceDetail;
    }

    public void setCabServiceDetail(ModelCabServiceDetail cabServiceDetail) {
        this.cabServiceDetail = cabServiceDetail;
    }

    /**
     * Key "cab_service_detail"; null when absent.
     */
    @SerializedName("cab_service_detail")
    public ModelCabServiceDetail cabServiceDetail = null;

    public List<ModelMerchantLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<ModelMerchantLocation> locations) {
        this.locations = locations;
    }

    public List<ModelMerchantLocation> locations = null;
    /**
     * Key "confirmation_tour_message". The location field below is unannotated and maps from
     * "location".
     */
    @SerializedName("confirmation_tour_message")
    public String confirmationTourMessage;
    public String location;

    @SerializedName("rating_image_url")
    public String ratingImageUrl;

    public String getRatingImageUrl() {
        return ratingImageUrl;
    }

    public void setRatingImageUrl(String ratingImageUrl) {
        this.ratingImageUrl = ratingImageUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getConfirmationTourMessage() {
        return confirmationTourMessage;
    }

    public void setConfirmationTourMessage(String confirmationTourMessage) {
        this.confirmationTourMessage = confirmationTourMessage;
    }

    /**
     * Unannotated, so the JSON key must be the camelCase "voucherRequirements", unlike the
     * snake_case keys used elsewhere.
     */
    public String voucherRequirements;

    public String getVoucherRequirements() {
        return voucherRequirements;
    }

    public void setVoucherRequirements(String voucherRequirements) {
        this.voucherRequirements = voucherRequirements;
    }

    /**
     * Key "buy_button_title"; null when absent.
     */
    @SerializedName("buy_button_title")
    public String buyButtonTitle;

    public String getBuyButtonTitle() {
        return buyButtonTitle;
    }

    public void setBuyButtonTitle(String buyButtonTitle) {
        this.buyButtonTitle = buyButtonTitle;
    }
}
