/*
 * Item model used two ways: Gson fills the @SerializedName fields from JSON, and ORMLite persists
 * only the fields marked @DatabaseField, with id as primary key. The two sets overlap but differ:
 * name, imageSelected, rrPrice and the special-offer fields come from JSON but are not stored,
 * while isFavourite and favUserID are stored but carry no JSON key. The two static helpers return
 * column names that must match ORMLite's defaults, which are the field names. Apart from those
 * helpers, every method is a plain getter or setter.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ModelThingsToDoItem extends ModelMapInfo implements Serializable {

    /**
     * ORMLite primary key (id = true), so two items with the same id address one row;
     * getIDColumnName returns this field's column name.
     */
    @Expose
    @SerializedName("id")
    @DatabaseField(id = true)
    public int id;
    @Expose
    @SerializedName("display_name")
    @DatabaseField
    public String displayName;
    /**
     * Not stored, so an item read back through ORMLite has name null; displayName is the persisted
     * one.
     */
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("image")
    @DatabaseField
    public String image;
    @Expose
    @SerializedName("image_selected")
    public String imageSelected;
    /**
     * Stored as an int rather than a boolean and carries no JSON annotations; queries filter on it
     * through the name from getFavouritesColumnName.
     */
    @DatabaseField
    public int isFavourite;
    @Expose
    @SerializedName("is_redeemable")
    public boolean isRedeemable;
    /**
     * JSON-only and not persisted; it reads 0 when rr_price is absent, which looks the same as a
     * real zero.
     */
    @Expose
    @SerializedName("rr_price")
    public float rrPrice;
    @Expose
    @SerializedName("data_source")
    @DatabaseField
    public String dataSource;
    @Expose
    @SerializedName("sub_title")
    @DatabaseField
    public String subTitle;
    @Expose
    @SerializedName("logo")
    @DatabaseField
    public String logo;

    //Used for redeemable merchant to show deals Count
    @Expose
    @SerializedName("total_deals_count")
    public String totalDealsCount;

    //Used for special offer merchant to show the image label
    @Expose
    @SerializedName("special_offer_label_text")
    public String special_offer_label_text;
    /**
     * Colour kept as the string from the JSON; like the other special-offer fields, it is not
     * stored in the database.
     */
    @Expose
    @SerializedName("special_offer_label_bg_color")
    public String special_offer_label_bg_color;
    /**
     * Read by isSpecialOffer and written by setIs_special_offer, whose names differ in style from
     * the other accessors.
     */
    @Expose
    @SerializedName("is_special_offer")
    public boolean is_special_offer;
    @DatabaseField
    public int favUserID;
    @Expose
    @SerializedName("category_image")
    public String categoryImage;
    @Expose
    @SerializedName("api_param_name")
    public String apiParamName;
    @Expose
    @SerializedName("key")
    public String key;
    @Expose
    @SerializedName("category_id")
    public int categoryId;
    @Expose
    @SerializedName("offer_name")
    public String offerName;
    /**
     * Held as a string although it names a count; both the JSON value and the stored column are
     * text, so numeric use needs a parse.
     */
    @Expose
    @SerializedName("product_count")
    @DatabaseField
    public String productCount;
    @Expose
    @SerializedName("is_booked")
    @DatabaseField
    public boolean isBooked;

    //Used for deals_pack
    @Expose
    @SerializedName("item_code")
    @DatabaseField
    public String itemCode;
    /**
     * From itemId through isPurchased, each field is both parsed from JSON and stored by ORMLite.
     */
    @Expose
    @SerializedName("item_id")
    @DatabaseField
    public int itemId;
    @Expose
    @SerializedName("item_type")
    @DatabaseField
    public String itemType;
    /**
     * Prices are floats, so a value such as 19.99 is held approximately; exact comparisons or sums
     * can drift by small amounts.
     */
    @Expose
    @SerializedName("original_price")
    @DatabaseField
    public float originalPrice;
    @Expose
    @SerializedName("price")
    @DatabaseField
    public float price;
    /**
     * A float despite its name, both parsed and stored; it is separate from rating, which has no
     * annotations.
     */
    @Expose
    @SerializedName("rating_count")
    @DatabaseField
    public float ratingCount;
    @Expose
    @SerializedName("currency")
    @DatabaseField
    public String currency;
    @Expose
    @SerializedName("deals_pack_top_message")
    @DatabaseField
    public String dealsPackTopMessage;
    @Expose
    @SerializedName("is_purchased")
    @DatabaseField
    public boolean isPurchased;

    /**
     * Has neither JSON nor database annotations, so ORMLite never restores it and it stays 0
     * unless setRating is called.
     */
    public float rating;
    @Expose
    @SerializedName("item_count")
    public int itemCount;
    /**
     * Boxed Boolean, null when the key is missing, so unboxing getIsFilterApplicable needs a null
     * check.
     */
    @Expose
    @SerializedName("is_filter_applicable")
    public Boolean isFilterApplicable;
    @Expose
    @SerializedName("uid")
    public String uid;
    @Expose
    @SerializedName("is_last_slide")
    public boolean isLastSlide;

    /**
     * Must equal the column ORMLite derives from the isFavourite field name; renaming that field
     * without changing this string leaves queries pointing at a missing column.
     */
    public static String getFavouritesColumnName() {
        return "isFavourite";
    }

    /**
     * Must equal the column ORMLite derives from the id field name, under the same renaming rule
     * as getFavouritesColumnName.
     */
    public static String getIDColumnName() {
        return "id";
    }

    public String getApiParamName() {
        return apiParamName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getDealsPackTopMessage() {
        return dealsPackTopMessage;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getFavUserID() {
        return favUserID;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageSelected() {
        return imageSelected;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public Boolean getIsFilterApplicable() {
        return isFilterApplicable;
    }

    /**
     * isIsBooked and isIsPurchased put another is in front of fields already starting with is;
     * each only returns its field.
     */
    public boolean isIsBooked() {
        return isBooked;
    }

    public boolean isIsPurchased() {
        return isPurchased;
    }

    public String getItemCode() {
        return itemCode;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getItemId() {
        return itemId;
    }

    public boolean isLastSlide() {
        return isLastSlide;
    }

    public boolean isSpecialOffer() {
        return is_special_offer;
    }

    public String getItemType() {
        return itemType;
    }

    public String getKey() {
        return key;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getOfferName() {
        return offerName;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public float getPrice() {
        return price;
    }

    public String getProductCount() {
        return productCount;
    }

    public float getRating() {
        return rating;
    }

    public float getRatingCount() {
        return ratingCount;
    }

    public float getRrPrice() {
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

    public String getTotalDealsCount() {
        return totalDealsCount;
    }

    public String getUid() {
        return uid;
    }

    public boolean isRedeemable() {
        return isRedeemable;
    }

    public void setApiParamName(String apiParamName) {
        this.apiParamName = apiParamName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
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

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFavUserID(int favUserID) {
        this.favUserID = favUserID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageSelected(String imageSelected) {
        this.imageSelected = imageSelected;
    }

    public void setIsBooked(boolean isBooked) {
        this.isBooked = isBooked;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setIsFilterApplicable(Boolean isFilterApplicable) {
        this.isFilterApplicable = isFilterApplicable;
    }

    public void setIsLastSlide(boolean isLastSlide) {
        this.isLastSlide = isLastSlide;
    }

    public void setIsPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    public void setIs_special_offer(boolean is_special_offer) {
        this.is_special_offer = is_special_offer;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setRatingCount(float ratingCount) {
        this.ratingCount = ratingCount;
    }

    /**
     * Writes isRedeemable; this setter drops the is prefix, while the getter isRedeemable keeps
     * it.
     */
    public void setRedeemable(boolean redeemable) {
        isRedeemable = redeemable;
    }

    public void setRrPrice(float rrPrice) {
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

    public void setTotalDealsCount(String totalDealsCount) {
        this.totalDealsCount = totalDealsCount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
