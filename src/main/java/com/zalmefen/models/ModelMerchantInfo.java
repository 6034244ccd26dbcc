/*
 * Holds one merchant item that Gson fills by reflection from a JSON object, and exposes every
 * field through a plain getter and setter. Annotated fields read the key named in @SerializedName.
 * Unannotated public fields read a key spelled like the field, such as deal_id, under Gson's
 * default naming. No accessor validates, converts or copies, and the fields are public, so code
 * can also change state without the setters. A missing key leaves a field at its Java default or
 * initializer, and callers must handle that.
 */
package com.zalmefen.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson reads a key only when its name matches a field here or in the superclass, so renaming a
 * field or annotation changes which key is read.
 */
public class ModelMerchantInfo extends ModelMerchantDetailRVItem {

    /**
     * A primitive with no key in the JSON stays false, so "not purchased" and "not sent" look the
     * same.
     */
    @SerializedName("is_purchased")
    public boolean isPurchased;

    /**
     * Starts as null and stays null when the key is absent, so anything iterating getHeroUrls()
     * needs a null check.
     */
    @SerializedName("hero_urls")
    public List<String> heroUrls = null;

    /**
     * A long, so ids above 2147483647 survive where an int would fail to parse.
     */
    @SerializedName("trip_adv_id")
    public long tripAdvId;

    @SerializedName("attraction_wiki_link")
    public String wikiPediaLink;

    @SerializedName("contact_no")
    public String contactNo;

    @SerializedName("website_url")
    public String websiteUrl;

    /**
     * Boxed, so an absent key leaves null, while attractionId below falls back to 0. Unboxing
     * getPoiType() into an int throws NullPointerException in that case.
     */
    @SerializedName("poi_type")
    public Integer poiType;

    @SerializedName("attraction_id")
    public int attractionId;

    @SerializedName("special_offer_label_bg_color")
    public String specialOfferLabelBgColor;

    @SerializedName("special_offer_label_text")
    public String specialOfferLabelText;

    /**
     * This field and its accessors are named uberServerId but are filled from the uber_token key,
     * so code that searches by the JSON key will not find the Java name.
     */
    @SerializedName("uber_token")
    public String uberServerId;

    @SerializedName("is_booked")
    public boolean isBooked;

    @SerializedName("uber_client_id")
    public String uberClientId;

    /**
     * No annotation, so the key is literally "details". Gson parses each list entry as
     * ModelMerchantExtendedDetail.
     */
    public List<ModelMerchantExtendedDetail> details = null;

    public String currency;

    public String deal_id;
    public int category_id;
    public String category_image;
    public String category_color;
    public int total_reviews;
    public int total_ratings;

    @SerializedName("deals_pack_title")
    public String dealsPackTitle;

    public int id;
    public String title;
    public String category;
    /**
     * A float holds about seven significant digits. 1234567.89 is stored as the nearest float,
     * 1234567.875, and prints as 1234567.9. The string price fields below keep the exact text that
     * was sent.
     */
    public float price;

    @SerializedName("merchant_net_price_from")
    public String merchantNetPriceFrom;

    @SerializedName("price_ego")
    public String priceEgo;

    /**
     * At latitude 25.2 the float spacing is 2^-19, about 0.0000019 degrees or roughly 0.2 m, so
     * coordinates lose precision beyond that.
     */
    public float lat;
    public float lng;
    public String name;
    public float rating;

    @SerializedName("rr_price")
    public float rrPrice;

    @SerializedName("product_id")
    public String productID;

    @SerializedName("tour_code")
    public String tourCode;

    @SerializedName("rules_of_use_url")
    public String rulesOfUseUrl;

    @SerializedName("rules_of_use_title")
    public String rulesOfUseTitle;

    /**
     * A String, not a boolean, so callers must compare its text. It is null when the key is
     * missing.
     */
    @SerializedName("is_special_offer")
    public String isSpecialOffer;

    @SerializedName("product_code")
    public String productCode;

    /**
     * Starts as an empty map from the initializer. It is also a public, non-transient field, so
     * Gson treats a JSON key named additionalProperties like any other.
     */
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Returns the map itself, not a copy, so a caller's puts and removes change this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<String> getHeroUrls(){
        return heroUrls;
    }
    public String getContactNo(){
        return contactNo;
    }
    public String getWebsiteUrl(){
        return websiteUrl;
    }
    public String getWikiPediaLink(){
        return wikiPediaLink;
    }
    /**
     * Writes into the shared map. A repeated name replaces the earlier value, and HashMap accepts
     * null names and values.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public String getDealsPackTitle(){
        return this.dealsPackTitle;
    }

    public Integer getPoiType() {
        return poiType;
    }

    public String getRulesOfUseUrl() {
        return rulesOfUseUrl;
    }

    public String getRulesOfUseTitle() {
        return rulesOfUseTitle;
    }

    public long getTripAdvId() {
        return tripAdvId;
    }

    /**
     * Reports false both for an explicit false and for a missing is_purchased key.
     */
    public boolean getIsPurchased(){
        return this.isPurchased;
    }

    public String getProductCode(){
        return this.productCode;
    }
    public String getUberClientId(){
        return this.uberClientId;
    }
    public String getIsSpecialOffer() {
        return this.isSpecialOffer;
    }


    public boolean getIsBooked() {
        return this.isBooked;
    }

    public String getUberServerId(){
        return this.uberServerId;
    }

    public String getProductID(){
        return this.productID;
    }

    public String getPriceEgo(){
        return this.priceEgo;
    }

    public String getMerchantNetPriceFrom(){
        return this.merchantNetPriceFrom;
    }

    public String getSpecialOfferLabelText(){
        return this.specialOfferLabelText;
    }

    public String getSpecialOfferLabelBgColor(){
        return this.specialOfferLabelBgColor;
    }

    /**
     * Can return null when the JSON had no details key, because the field starts null.
     */
    public List<ModelMerchantExtendedDetail> getDetails(){
        return this.details;
    }

    /**
     * The getter name differs from the deal_id field, and Gson reads fields, not getters, so only
     * renaming the field changes the key.
     */
    public String getDealId(){
        return this.deal_id;
    }

    public String getCurrency(){
        return this.currency;
    }

    public float getRrPrice(){
        return this.rrPrice;
    }

    public int getAttractionId() {
        return attractionId;
    }

    public String getTourCode() {
        return tourCode;
    }


    public int getTotal_ratings(){
        return this.total_ratings;
    }

    public int getTotal_reviews(){
        return this.total_reviews;
    }

    public String getCategory_color(){
        return this.category_color;
    }

    public String getCategory_image(){
        return this.category_image;
    }

    public int getCategory_id(){
        return this.category_id;
    }

    public int getId() {
        return id;
    }

    public String getTitle(){
        return title;
    }

    public String getCategory() {
        return category;
    }

    public float getPrice() {
        return price;
    }

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

    public float getRating() {
        return rating;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show up in this object.
     */
    public void setHeroUrls(List<String> heroUrls) {this.heroUrls = heroUrls; }
    public void setWebsiteUrl(String websiteUrl){this.websiteUrl = websiteUrl;}
    public void setContactNo(String contactNo){this.contactNo = contactNo;}
    public void setWikiPediaLink(String wikiPediaLink) {
        this.wikiPediaLink = wikiPediaLink;
    }

    public void setTripAdvId(long tripAdvId) {
        this.tripAdvId = tripAdvId;
    }

    public void setPoiType(Integer poiType) {
        this.poiType = poiType;
    }

    public void setRulesOfUseTitle(String rulesOfUseTitle) {
        this.rulesOfUseTitle = rulesOfUseTitle;
    }

    public void setRulesOfUseUrl(String rulesOfUseUrl) {
        this.rulesOfUseUrl = rulesOfUseUrl;
    }

    public void setIsPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }


    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setIsSpecialOffer(String isSpecialOffer) {
        this.isSpecialOffer = isSpecialOffer;
    }

    public void setIsBooked(boolean isBooked) {
        this.isBooked = isBooked;
    }

    public void setUberServerId(String uberServerId) {this.uberServerId = uberServerId;}

    public void setUberClientId(String uberClientId) {this.uberClientId = uberClientId;}

    public void setProductID(String productID) {this.productID = productID;}

    public void setSpecialOfferLabelText(String specialOfferLabelText) {this.specialOfferLabelText = specialOfferLabelText;}

    public void setSpecialOfferLabelBgColor(String specialOfferLabelBgColor) {this.specialOfferLabelBgColor = specialOfferLabelBgColor;}

    public void setMerchantNetPriceFrom(String merchantNetPriceFrom) {this.merchantNetPriceFrom = merchantNetPriceFrom;}

    public void setPriceEgo(String priceEgo) {this.priceEgo = priceEgo;}

    public void setDealId(String deal_id) {
        this.deal_id = deal_id;
    }

    public void setRrPrice(float rrPrice) {
        this.rrPrice = rrPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTotal_reviews(int total_reviews) {
        this.total_reviews = total_reviews;
    }

    public void setTotal_ratings(int total_ratings) {
        this.total_ratings = total_ratings;
    }

    public void setCategory_color(String category_color) {
        this.category_color = category_color;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public void setAttractionId(int attractionId) {
        this.attractionId = attractionId;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTourCode(String tourCode) {
        this.tourCode = tourCode;
    }

    public void setDetails(List<ModelMerchantExtendedDetail> details) {
        this.details = details;
    }

    public void setDealsPackTitle(String dealsPackTitle) {
        this.dealsPackTitle = dealsPackTitle;
    }




}
