/*
 * Company branding read from JSON through Gson: the company's identity, description and logo link,
 * plus colour strings for buttons, the top navigation bar, the bottom tab bar, its centre icon and
 * the app's corporate palette. Each field has a plain getter and setter. Nothing here parses or
 * checks the colour values, so their format is whatever the JSON sends.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelCompanyBranding {


  /**
   * A primitive int, so a missing company_id reads as 0, while id below is an Integer and stays
   * null.
   */
  @SerializedName("company_id")
  @Expose
  public int companyId;
  /**
   * Separate from companyId, and the two keys are read independently.
   */
  @SerializedName("id")
  @Expose
  public Integer id;
  @SerializedName("company")
  @Expose
  public String company;
  @SerializedName("description")
  @Expose
  public String description;
  /**
   * Held as text; loading the image is left to callers.
   */
  @SerializedName("logo_url")
  @Expose
  public String logoUrl;
  @SerializedName("button_filled_color")
  @Expose
  public String buttonFilledColor;
  /**
   * The items colour and the title colour of the top bar are kept in separate fields.
   */
  @SerializedName("top_navigation_bar_items_color")
  @Expose
  public String topNavigationBarItemsColor;
  @SerializedName("top_navigation_bar_title_color")
  @Expose
  public String topNavigationBarTitleColor;
  /**
   * The background and item colours of the bottom tab bar are separate keys, so either can be
   * absent on its own.
   */
  @SerializedName("bottom_tabbar_background_color")
  @Expose
  public String bottomTabbarBackgroundColor;
  @SerializedName("bottom_tabbar_items_color")
  @Expose
  public String bottomTabbarItemsColor;
  @SerializedName("tabbar_selected_center_icon_color")
  @Expose
  public String tabbarSelectedCenterIconColor;
  /**
   * The filled colour for the centre icon when unselected, paired with
   * tabbarSelectedCenterIconColor for the selected state.
   */
  @SerializedName("tabbar_unselected_center_icon_filled_color")
  @Expose
  public String tabbarUnselectedCenterIconFilledColor;
  @SerializedName("app_corporate_color")
  @Expose
  public String appCorporateColor;
  /**
   * The dark variant of appCorporateColor; the two are independent strings and neither falls back
   * to the other.
   */
  @SerializedName("app_corporate_dark_color")
  @Expose
  public String appCorporateDarkColor;

  public String getAppCorporateColor() {
    return appCorporateColor;
  }

  public void setAppCorporateColor(String appCorporateColor) {
    this.appCorporateColor = appCorporateColor;
  }

  public String getAppCorporateDarkColor() {
    return appCorporateDarkColor;
  }

  public void setAppCorporateDarkColor(String appCorporateDarkColor) {
    this.appCorporateDarkColor = appCorporateDarkColor;
  }

  public String getBottomTabbarBackgroundColor() {
    return bottomTabbarBackgroundColor;
  }

  public void setBottomTabbarBackgroundColor(String bottomTabbarBackgroundColor) {
    this.bottomTabbarBackgroundColor = bottomTabbarBackgroundColor;
  }

  public String getBottomTabbarItemsColor() {
    return bottomTabbarItemsColor;
  }

  public void setBottomTabbarItemsColor(String bottomTabbarItemsColor) {
    this.bottomTabbarItemsColor = bottomTabbarItemsColor;
  }

  public String getButtonFilledColor() {
    return buttonFilledColor;
  }

  public void setButtonFilledColor(String buttonFilledColor) {
    this.buttonFilledColor = buttonFilledColor;
  }

  public int getCompanyId() {
    return companyId;
  }

  public void setCompanyId(int companyId) {
    this.companyId = companyId;
  }

  public String getCompany() {
    return company;
  }

  public void setCompany(String company) {
    this.company = company;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getLogoUrl() {
    return logoUrl;
  }

  public void setLogoUrl(String logoUrl) {
    this.logoUrl = logoUrl;
  }

  public String getTabbarSelectedCenterIconColor() {
    return tabbarSelectedCenterIconColor;
  }

  public void setTabbarSelectedCenterIconColor(String tabbarSelectedCenterIconColor) {
    this.tabbarSelectedCenterIconColor = tabbarSelectedCenterIconColor;
  }

  public String getTabbarUnselectedCenterIconFilledColor() {
    return tabbarUnselectedCenterIconFilledColor;
  }

  public void setTabbarUnselectedCenterIconFilledColor(
      String tabbarUnselectedCenterIconFilledColor) {
    this.tabbarUnselectedCenterIconFilledColor = tabbarUnselectedCenterIconFilledColor;
  }

  public String getTopNavigationBarItemsColor() {
    return topNavigationBarItemsColor;
  }

  public void setTopNavigationBarItemsColor(String topNavigationBarItemsColor) {
    this.topNavigationBarItemsColor = topNavigationBarItemsColor;
  }

  public String getTopNavigationBarTitleColor() {
    return topNavigationBarTitleColor;
  }

  public void setTopNavigationBarTitleColor(String topNavigationBarTitleColor) {
    this.topNavigationBarTitleColor = topNavigationBarTitleColor;
  }
}
