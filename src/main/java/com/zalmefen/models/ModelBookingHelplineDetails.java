/*
 * Holds booking helpline text parsed from JSON: a contact number, two messages and a title.
 */
package com.zalmefen.models;

import com.google.gson.annotations.SerializedName;

public class ModelBookingHelplineDetails {


  /**
   * The snake_case JSON keys map onto these camelCase fields.
   */
  @SerializedName("contact_number")
  public String contactNumber;
  @SerializedName("contact_message")
  public String contactMessage;
  @SerializedName("help_message")
  public String helpMessage;
  public String title;

  public String getContactMessage() {
    return contactMessage;
  }

  public String getContactNumber() {
    return contactNumber;
  }

  public String getHelpMessage() {
    return helpMessage;
  }

  public String getTitle() {
    return title;
  }

  public void setContactMessage(String contactMessage) {
    this.contactMessage = contactMessage;
  }

  public void setContactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
  }

  public void setHelpMessage(String helpMessage) {
    this.helpMessage = helpMessage;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
