/*
 * Describes one section object: display text and messages, an optional web link, a category, a
 * things-to-do list and a list of tiles. It extends ModelIdentifierInfo, so each section also
 * carries section_identifier and identifier from the same JSON object. SerializedName maps
 * snake-case keys to camel-case fields, while title and tiles use their own names.
 */
package com.zalmefen.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelHomeSectionItem extends ModelIdentifierInfo {

    public String title;

    @SerializedName("activate_btn_text")
    public String activateBtnText;

    /**
     * Held as a String rather than a boolean, so callers compare its text instead of testing a
     * flag; null when the key is absent.
     */
    @SerializedName("is_hotel_section")
    public String isHotelSection;

    @SerializedName("web_link")
    public String webLink;

    @SerializedName("vip_key_here_msg")
    public String vipKeyHereMsg;

    @SerializedName("not_purchase_msg")
    public String notPurchaseMsg;
    @SerializedName("category")
    public ModelCategoryItem category;
    @SerializedName("things_to_do")
    public List<ModelThingsToDoItem> thingsToDo;

    /**
     * Initialized to null and left null when "tiles" is missing, so callers check it before
     * iterating. thingsToDo behaves the same way without the explicit initializer.
     */
    public List<ModelHomeTile> tiles = null;

    public String getActivateBtnText() {
        return activateBtnText;
    }

    public ModelCategoryItem getCategory() {
        return category;
    }

    public String getIsHotelSection() {
        return isHotelSection;
    }

    public String getNotPurchaseMsg() {
        return notPurchaseMsg;
    }

    public List<ModelThingsToDoItem> getThingsToDo() {
        return thingsToDo;
    }

    public List<ModelHomeTile> getTiles() {
        return tiles;
    }

    public String getTitle() {
        return title;
    }

    public String getVipKeyHereMsg() {
        return vipKeyHereMsg;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setActivateBtnText(String activateBtnText) {
        this.activateBtnText = activateBtnText;
    }

    public void setCategory(ModelCategoryItem category) {
        this.category = category;
    }

    public void setIsHotelSection(String isHotelSection) {
        this.isHotelSection = isHotelSection;
    }

    public void setNotPurchaseMsg(String notPurchaseMsg) {
        this.notPurchaseMsg = notPurchaseMsg;
    }

    public void setThingsToDo(List<ModelThingsToDoItem> thingsToDo) {
        this.thingsToDo = thingsToDo;
    }

    public void setTiles(List<ModelHomeTile> tiles) {
        this.tiles = tiles;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVipKeyHereMsg(String vipKeyHereMsg) {
        this.vipKeyHereMsg = vipKeyHereMsg;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

}
