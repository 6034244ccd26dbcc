/*
 * A rule record stored as an ORMLite row and keyed by its own id, linking a category and a
 * location to a product with an age limit, legal, consent and redemption messages and a logo link.
 * The two static methods give the names of the category and location columns.
 */
package com.zalmefen.models;

import com.j256.ormlite.field.DatabaseField;

public class ModelCheersRule {

  /**
   * Returns the category column name, which equals the field name because the annotation sets no
   * columnName; renaming the field breaks any lookup built on this string.
   */
  public static String getCategoryIDName() {
    return "category_id";
  }

  /**
   * Follows the same rule as getCategoryIDName, for location_id.
   */
  public static String getLocationColumnName() {
    return "location_id";
  }

  /**
   * id = true makes this the primary key supplied by the caller, not generated, so two rules with
   * the same id refer to the same row.
   */
  @DatabaseField(id = true)
  public int id;

  /**
   * Stored as a float, so a limit such as 18 reads back as 18.0.
   */
  @DatabaseField
  public float age_limit;
  @DatabaseField
  public String age_restriction_message;
  @DatabaseField
  public String category;
  @DatabaseField
  public int category_id;
  @DatabaseField
  public String cheers_logo_url;
  @DatabaseField
  public String consent_confirmation_message;
  /**
   * Kept as plain text; no date parsing happens here.
   */
  @DatabaseField
  public String date_today;
  @DatabaseField
  public int location_id;
  @DatabaseField
  public String message_for_legal_terms;
  /**
   * A numeric product id stored alongside the text SKU below, both exactly as given.
   */
  @DatabaseField
  public int product_id;
  @DatabaseField
  public String product_information;
  @DatabaseField
  public String product_sku;
  /**
   * The confirmation text and the main redemption text are stored as separate columns.
   */
  @DatabaseField
  public String redemption_confirm_message;
  @DatabaseField
  public String redemption_message;

  public float getAge_limit() {
    return age_limit;
  }

  public String getAge_restriction_message() {
    return age_restriction_message;
  }

  public String getCategory() {
    return category;
  }

  public int getCategory_id() {
    return category_id;
  }

  public String getCheers_logo_url() {
    return cheers_logo_url;
  }

  public String getConsent_confirmation_message() {
    return consent_confirmation_message;
  }

  public String getDate_today() {
    return date_today;
  }

  public int getId() {
    return id;
  }

  public int getLocation_id() {
    return location_id;
  }

  public String getMessage_for_legal_terms() {
    return message_for_legal_terms;
  }

  public int getProduct_id() {
    return product_id;
  }

  public String getProduct_information() {
    return product_information;
  }

  public String getProduct_sku() {
    return product_sku;
  }

  public String getRedemption_confirm_message() {
    return redemption_confirm_message;
  }

  public String getRedemption_message() {
    return redemption_message;
  }

  public void setAge_limit(float age_limit) {
    this.age_limit = age_limit;
  }

  public void setAge_restriction_message(String age_restriction_message) {
    this.age_restriction_message = age_restriction_message;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setCategory_id(int category_id) {
    this.category_id = category_id;
  }

  public void setCheers_logo_url(String cheers_logo_url) {
    this.cheers_logo_url = cheers_logo_url;
  }

  public void setConsent_confirmation_message(String consent_confirmation_message) {
    this.consent_confirmation_message = consent_confirmation_message;
  }

  public void setDate_today(String date_today) {
    this.date_today = date_today;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setLocation_id(int location_id) {
    this.location_id = location_id;
  }

  public void setMessage_for_legal_terms(String message_for_legal_terms) {
    this.message_for_legal_terms = message_for_legal_terms;
  }

  public void setProduct_id(int product_id) {
    this.product_id = product_id;
  }

  public void setProduct_information(String product_information) {
    this.product_information = product_information;
  }

  public void setProduct_sku(String product_sku) {
    this.product_sku = product_sku;
  }

  public void setRedemption_confirm_message(String redemption_confirm_message) {
    this.redemption_confirm_message = redemption_confirm_message;
  }

  public void setRedemption_message(String redemption_message) {
    this.redemption_message = redemption_message;
  }
}
