/*
 * A titled group of destination items parsed from JSON through Gson, with a toString that prints
 * the title and each item's own toString.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelAllDestination
{


  /**
   * Null, not empty, when the input lacks a destinations key, and toString then prints null.
   */
  @SerializedName("destinations")
  @Expose
  public List<ModelDestinationItem> destinations = null;
  @SerializedName("title")
  @Expose
  public String title;


  public List<ModelDestinationItem> getDestinations() {
    return destinations;
  }

  public String getTitle() {
    return title;
  }

  public void setDestinations(List<ModelDestinationItem> destinations) {
    this.destinations = destinations;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public String toString() {
    return "AllDestination{" +
        "title='" + title + '\'' +
        ", destinations=" + destinations +
        '}';
  }
}
