/*
 * ORMLite entity for a saved favourite. It also extends ModelMapInfo, so a row can be handed to
 * code that expects map info. Every field marked @DatabaseField is a column named after the field.
 * The static helpers return those names for the id, favourite flag, user, category and the two
 * destination id columns, so queries can refer to them. The language field has no annotation and
 * lives only in memory.
 */
package com.zalmefen.models;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A favourite of the signed-in user, stored in its own table. The id is the item code as text.
 */
public class ModelWishListItem extends ModelMapInfo implements Serializable {

    /**
     * Primary key as text. favUserID is not part of the key, so the same id cannot be stored once
     * per user; a second save hits the same row.
     */
    @DatabaseField(id = true)
    public String id;
    /**
     * The flag is held as an int, not a boolean, so queries on getFavouritesColumnName compare it
     * with an integer value.
     */
    @DatabaseField
    public int isFavourite;
    @DatabaseField
    public int favUserID;
    @DatabaseField
    public int categoryId;
    /**
     * The currency is stored as separate text; the price float carries no unit.
     */
    @DatabaseField
    public String currency;
    @DatabaseField
    public String dataSource;
    @DatabaseField
    public String displayName;
    @DatabaseField
    public String image;
    @DatabaseField
    public String itemCode;
    @DatabaseField
    public String category_image;
    /**
     * A numeric item id, separate from the textual id key and from itemCode.
     */
    @DatabaseField
    public int itemId;
    @DatabaseField
    public String itemType;
    @DatabaseField
    public String logo;
    @DatabaseField
    public String dealsPackTopMessage;
    /**
     * Prices are floats, so 19.99 is held as about 19.9899998; round when formatting it for
     * display.
     */
    @DatabaseField
    public float price;
    @DatabaseField
    public float originalPrice;
    /**
     * Kept as text, so it is shown as stored and would need parsing before any arithmetic.
     */
    @DatabaseField
    public String productCount;
    @DatabaseField
    public String address;
    @DatabaseField
    public String sub_title;
    @DatabaseField
    public float ratingCount;
    @DatabaseField
    public String destinationIDViator;
    @DatabaseField
    public String destinationIDEgo;
    @DatabaseField
    public boolean isPurchased;
    public String language;
    @DatabaseField
    public String special_offer_label_text;
    @DatabaseField
    public String special_offer_label_bg_color;
    @DatabaseField
    public boolean specialOffer;

    /**
     * Each column-name helper returns the exact field name, which ORMLite uses as the column name
     * by default. Keep them in step with the fields when renaming.
     */
    public static String getIDColumnName() {
        return "id";
    }

    public static String getFavouritesColumnName() {
        return "isFavourite";
    }

    public static String getUserIDColumnName() {
        return "favUserID";
    }

    /**
     * The two destination id columns have separate helpers, and both store text.
     */
    public static String getDestinationViatorColumnName() {
        return "destinationIDViator";
    }

    public static String getDestinationGOColumnName() {
        return "destinationIDEgo";
    }

    public static String getCategoryIDColumnName() {
        return "categoryId";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public int getFavUserID() {
        return favUserID;
    }

    public void setFavUserID(int favUserID) {
        this.favUserID = favUserID;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getCategory_image() {
        return category_image;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDealsPackTopMessage() {
        return dealsPackTopMessage;
    }

    public void setDealsPackTopMessage(String dealsPackTopMessage) {
        this.dealsPackTopMessage = dealsPackTopMessage;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public float getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(float ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setDestinationIDViator(String destinationIDViator) {
        this.destinationIDViator = destinationIDViator;
    }

    public String getDestinationIDEgo() {
        return destinationIDEgo;
    }

    public void setDestinationIDEgo(String destinationIDEgo) {
        this.destinationIDEgo = destinationIDEgo;
    }

    public void setIsPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The special-offer fields have getters only, so they are filled directly through the public
     * fields or by ORMLite when a row is loaded.
     */
    public String getSpecial_offer_label_text() {
        return special_offer_label_text;
    }

    public String getSpecial_offer_label_bg_color() {
        return special_offer_label_bg_color;
    }

    /**
     * False for rows written without setting specialOffer, since a boolean field defaults to
     * false.
     */
    public boolean isSpecialOffer() {
        return specialOffer;
    }
}
