/*
 * Describes one outlet record with name, category, address, contact details, rating, special-offer
 * label and ride estimates, on top of what ModelMapInfo holds. Fields with @SerializedName take
 * the named JSON key under Gson. Eight fields have no annotation: currency, favUserID,
 * isFavourite, isPlanned, item_code, item_id, item_type and price. Gson fills them only from keys
 * spelled exactly like the field, and skips them when built to require @Expose, in which case only
 * the setters assign them. Accessors just copy values in and out.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets instances pass through Java object serialization, but that
 * succeeds only if the runtime objects in rideEstimates are serializable too.
 */
public class ModelOutletItem extends ModelMapInfo implements Serializable {
    @Expose
    @SerializedName("category")
    public String category;
    @Expose
    @SerializedName("category_id")
    public int categoryId;
    @Expose
    @SerializedName("category_image")
    public String categoryImage;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("country")
    public String country;
    /**
     * Unannotated field: it gets a value from JSON only under default Gson settings and a key
     * named exactly "currency"; otherwise only setCurrency assigns it.
     */
    public String currency;
    @Expose
    @SerializedName("data_source")
    public String dataSource;
    @Expose
    @SerializedName("deals_pack_top_message")
    public String dealsPackTopMessage;
    @Expose
    @SerializedName("destination_id")
    public int destinationId;
    @Expose
    @SerializedName("email")
    public String email;
    /**
     * Unannotated int, so it stays 0 unless set from a key named "favUserID" or through
     * setFavUserID.
     */
    public int favUserID;
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("image_url")
    public String imageUrl;
    /**
     * An int, not a boolean, so callers compare it with numbers; this class attaches no meaning to
     * any particular value.
     */
    public int isFavourite;
    /**
     * Getter isPlanned() and setter setPlanned() share the field's name stem; Java allows a method
     * and a field with the same name.
     */
    public boolean isPlanned;
    @Expose
    @SerializedName("is_redeemable")
    public boolean isRedeemable;
    /**
     * The getter isSpecialOffer and the setter setIs_special_offer name different bean properties,
     * so introspection-based tools do not pair them; call each one by its own name.
     */
    @Expose
    @SerializedName("is_special_offer")
    public boolean is_special_offer;
    public String item_code;
    public int item_id;
    public String item_type;
    @Expose
    @SerializedName("logo_url")
    public String logoUrl;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("neighborhood")
    public String neighborhood;
    /**
     * Unannotated int price; a key absent from the JSON leaves 0.
     */
    public int price;
    /**
     * A missing "rating" leaves 0.0f, which reads the same as a real zero rating.
     */
    @Expose
    @SerializedName("rating")
    public float rating;
    /**
     * Null when "ride_estimates" is absent and an empty list for an empty JSON array; iterate only
     * after a null check.
     */
    @Expose
    @SerializedName("ride_estimates")
    public List<ModelRideEstimate> rideEstimates;
    @Expose
    @SerializedName("special_offer_label_bg_color")
    public String special_offer_label_bg_color;
    @Expose
    @SerializedName("special_offer_label_text")
    public String special_offer_label_text;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("street_address")
    public String streetAddress;
    @Expose
    @SerializedName("sub_title")
    public String subTitle;
    @Expose
    @SerializedName("telephone")
    public String telephone;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("uid")
    public String uid;

    public String getCategory() {
        return this.category;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryImage() {
        return this.categoryImage;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getDataSource() {
        return this.dataSource;
    }

    public String getDealsPackTopMessage() {
        return this.dealsPackTopMessage;
    }

    public int getDestinationId() {
        return this.destinationId;
    }

    public String getEmail() {
        return this.email;
    }

    public int getFavUserID() {
        return this.favUserID;
    }

    public int getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getIsFavourite() {
        return this.isFavourite;
    }

    public String getItem_code() {
        return this.item_code;
    }

    public int getItem_id() {
        return this.item_id;
    }

    public String getItem_type() {
        return this.item_type;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getNeighborhood() {
        return this.neighborhood;
    }

    public int getPrice() {
        return this.price;
    }

    public float getRating() {
        return this.rating;
    }

    public List<ModelRideEstimate> getRideEstimates() {
        return this.rideEstimates;
    }

    public String getSpecial_offer_label_bg_color() {
        return this.special_offer_label_bg_color;
    }

    public String getSpecial_offer_label_text() {
        return this.special_offer_label_text;
    }

    public String getState() {
        return this.state;
    }

    public String getStreetAddress() {
        return this.streetAddress;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public String getType() {
        return this.type;
    }

    public String getUid() {
        return this.uid;
    }

    public boolean isPlanned() {
        return this.isPlanned;
    }

    public boolean isRedeemable() {
        return this.isRedeemable;
    }

    public boolean isSpecialOffer() {
        return this.is_special_offer;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setDealsPackTopMessage(String dealsPackTopMessage) {
        this.dealsPackTopMessage = dealsPackTopMessage;
    }

    public void setDestinationId(int destinationId) {
        this.destinationId = destinationId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFavUserID(int favUserID) {
        this.favUserID = favUserID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setIs_special_offer(boolean is_special_offer) {
        this.is_special_offer = is_special_offer;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setPlanned(boolean planned) {
        this.isPlanned = planned;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setRedeemable(boolean redeemable) {
        this.isRedeemable = redeemable;
    }

    public void setRideEstimates(List<ModelRideEstimate> rideEstimates) {
        this.rideEstimates = rideEstimates;
    }

    public void setSpecial_offer_label_bg_color(String special_offer_label_bg_color) {
        this.special_offer_label_bg_color = special_offer_label_bg_color;
    }

    public void setSpecial_offer_label_text(String special_offer_label_text) {
        this.special_offer_label_text = special_offer_label_text;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
