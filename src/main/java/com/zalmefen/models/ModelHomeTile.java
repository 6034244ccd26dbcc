/*
 * Holds one tile's data as public fields read from JSON, and can be written with Java
 * serialization. Most fields use their snake-case JSON key as the field name, while rrPrice, the
 * special-offer label fields, is_special_offer, activitiesCount and subTitle carry SerializedName
 * and Expose. Several fields have two accessor pairs under different spellings that reach the same
 * field, so each spelling sees the other's writes.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the JVM derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and tiles serialized earlier then fail to read
 * back. Every field is a primitive or a String, so no field blocks serialization.
 */
public class ModelHomeTile implements Serializable {

    public int id;
    /**
     * An int flag that is 0 when "is_active" is absent.
     */
    public int is_active;
    public int item_id;
    public int category_id;
    public String logo;
    public String category_image;
    public String title;
    public String display_name;
    public String description;
    public String image;
    /**
     * A whole int, while formatted_price holds display text. A fractional JSON price such as 19.5
     * fails to parse into this int.
     */
    public int price;
    /**
     * Expose only matters if the Gson instance is built with excludeFieldsWithoutExposeAnnotation.
     * In that case these six annotated fields are the only ones read or written, and every other
     * field keeps its default.
     */
    @Expose
    @SerializedName("rr_price")
    public int rrPrice;
    @Expose
    @SerializedName("special_offer_label_text")
    public String special_offer_label_text;
    @Expose
    @SerializedName("special_offer_label_bg_color")
    public String special_offer_label_bg_color;
    public String currency;
    public String link_type;
    public String is_deep_link;
    public String deep_link;
    /**
     * rating_count is a float like rating, so a count of 12 prints as 12.0.
     */
    public float rating;
    public float rating_count;
    public String formatted_price;
    /**
     * Named in camel case unlike its neighbours, so Gson reads it from a key spelled isWishListed;
     * it is an int flag, not a boolean.
     */
    public int isWishListed;
    public String item_code;
    public String item_type;
    public String data_source;
    /**
     * product_count and distance arrive as Strings, so any sorting or arithmetic on them needs
     * parsing first.
     */
    public String product_count;
    public String distance;
    /**
     * Coordinates are floats with about seven significant digits. Near 50 degrees the step between
     * adjacent floats is 2^-18, about 0.0000038 degrees, so finer JSON values are rounded.
     */
    public float latitude;
    public float longitude;
    public boolean is_booked;
    public String deals_pack_top_message;
    @Expose
    @SerializedName("is_special_offer")
    public boolean is_special_offer;

    @Expose
    @SerializedName("activities_count")
    public String activitiesCount;

    @Expose
    @SerializedName("sub_title")
    public String subTitle;

    public String getActivitiesCount() {
        return activitiesCount;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getCurrency() {
        return currency;
    }

    public String getData_source() {
        return data_source;
    }

    public String getDeals_pack_top_message() {
        return deals_pack_top_message;
    }

    /**
     * getDeepLink and getDeep_link both return deep_link, and setDeepLink and setDeep_link both
     * write it, so the last setter called wins whichever spelling it uses.
     */
    public String getDeepLink() {
        return deep_link;
    }

    public String getDeep_link() {
        return deep_link;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Two spellings over formatted_price, like the deep link pair.
     */
    public String getFormattedPrice() {
        return formatted_price;
    }

    public String getFormatted_price() {
        return formatted_price;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /**
     * The same pairing applies to is_deep_link, which is a String rather than a boolean, so
     * callers compare text.
     */
    public String getIsDeepLink() {
        return is_deep_link;
    }

    public int getIs_active() {
        return is_active;
    }

    public boolean getIs_booked() {
        return is_booked;
    }

    public String getIs_deep_link() {
        return is_deep_link;
    }

    public String getItem_code() {
        return item_code;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public float getLatitude() {
        return latitude;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getLogo() {
        return logo;
    }

    public float getLongitude() {
        return longitude;
    }

    public int getPrice() {
        return price;
    }

    public String getProduct_count() {
        return product_count;
    }

    public float getRating() {
        return rating;
    }

    public float getRating_count() {
        return rating_count;
    }

    public int getRrPrice() {
        return rrPrice;
    }

    public String getSpecial_offer_label_bg_color() {
        return special_offer_label_bg_color;
    }

    public String getSpecial_offer_label_text() {
        return special_offer_label_text;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns is_special_offer, whose setter keeps the snake-case name setIs_special_offer.
     */
    public boolean isSpecialOffer() {
        return is_special_offer;
    }

    /**
     * Returns the int flag, not a boolean, despite the is prefix; the matching setter is
     * setWishListed.
     */
    public int isWishListed() {
        return isWishListed;
    }

    public void setActivitiesCount(String activitiesCount) {
        this.activitiesCount = activitiesCount;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public void setDeals_pack_top_message(String deals_pack_top_message) {
        this.deals_pack_top_message = deals_pack_top_message;
    }

    public void setDeepLink(String deepLink) {
        this.deep_link = deepLink;
    }

    public void setDeep_link(String deep_link) {
        this.deep_link = deep_link;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formatted_price = formattedPrice;
    }

    public void setFormatted_price(String formatted_price) {
        this.formatted_price = formatted_price;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsDeepLink(String isDeepLink) {
        this.is_deep_link = isDeepLink;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public void setIs_booked(boolean is_booked) {
        this.is_booked = is_booked;
    }

    public void setIs_deep_link(String is_deep_link) {
        this.is_deep_link = is_deep_link;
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

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setRating_count(float rating_count) {
        this.rating_count = rating_count;
    }

    public void setRrPrice(int rrPrice) {
        this.rrPrice = rrPrice;
    }

    public void setSpecial_offer_label_bg_color(String special_offer_label_bg_color) {
        this.special_offer_label_bg_color = special_offer_label_bg_color;
    }

    public void setSpecial_offer_label_text(String special_offer_label_text) {
        this.special_offer_label_text = special_offer_label_text;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWishListed(int isWishListed) {
        this.isWishListed = isWishListed;
    }

}
