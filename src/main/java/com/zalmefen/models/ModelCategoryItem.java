/*
 * One category as delivered in JSON, with title, colour, images, item count, filter, deal type, a
 * string map read from api_params and two flags for home screen and map. Values with no matching
 * field can be kept in additionalProperties through setAdditionalProperty.
 */
package com.zalmefen.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ModelCategoryItem {

  @SerializedName("id")
  public int categoryId;

  @SerializedName("title")
  public String categoryTitle;

  public String color;

  /**
   * A String, not a number, so callers must parse it before counting with it.
   */
  @SerializedName("item_count")
  public String itemCount;

  @SerializedName("image")
  public String categoryImage;

  public String getCategoryImageSelected() {
    return categoryImageSelected;
  }

  public void setCategoryImageSelected(String categoryImageSelected) {
    this.categoryImageSelected = categoryImageSelected;
  }

  /**
   * The field sits after its accessors, but Gson reads it by the image_selected key regardless of
   * position.
   */
  @SerializedName("image_selected")
  public String categoryImageSelected;



  /**
   * Declared as HashMap, so Gson builds a HashMap of string keys to string values from the
   * api_params object.
   */
  @SerializedName("api_params")
  public HashMap<String, String> apiParams;

  @SerializedName("filter")
  public String filter;

  /**
   * Both flags start true, so an item whose JSON omits the key stays shown and map-enabled when
   * Gson creates it through the default constructor.
   */
  @SerializedName("show_on_home_screen")
  public boolean showOnHomeScreen = true;

  @SerializedName("enabled_for_map")
  public boolean enableForMap = true;

  @SerializedName("deal_type")
  public String dealType;

  public Map<String, Object> getAdditionalProperties() {
    return additionalProperties;
  }

  public HashMap<String, String> getApiParams() {
    return apiParams;
  }

  public int getCategoryId() {
    return categoryId;
  }

  public String getCategoryImage() {
    return categoryImage;
  }

  public String getCategoryTitle() {
    return categoryTitle;
  }

  public String getColor() {
    return color;
  }

  public String getDealType() {
    return dealType;
  }

  public String getFilter() {
    return filter;
  }

  public String getItemCount() {
    return itemCount;
  }

  public boolean getShowOnHomeScreen() {
    return showOnHomeScreen;
  }

  public boolean isEnableForMap() {
    return enableForMap;
  }

  public void setAdditionalProperty(String name, Object value) {
    this.additionalProperties.put(name, value);
  }

  public void setApiParams(HashMap<String, String> apiParams) {
    this.apiParams = apiParams;
  }

  public void setCategoryId(int categoryId) {
    this.categoryId = categoryId;
  }

  public void setCategoryImage(String categoryImage) {
    this.categoryImage = categoryImage;
  }

  public void setCategoryTitle(String categoryTitle) {
    this.categoryTitle = categoryTitle;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setDealType(String dealType) {
    this.dealType = dealType;
  }

  public void setEnableForMap(boolean enableForMap) {
    this.enableForMap = enableForMap;
  }

  public void setFilter(String filter) {
    this.filter = filter;
  }


  public void setItemCount(String itemCount) {
    this.itemCount = itemCount;
  }

  public void setShowOnHomeScreen(boolean showOnHomeScreen) {
    this.showOnHomeScreen = showOnHomeScreen;
  }

  /**
   * Initialised to an empty map and no setter replaces it, so setAdditionalProperty can always add
   * to it, and the getter returns the same live map.
   */
  public Map<String, Object> additionalProperties = new HashMap<String, Object>();

}
