/*
 * A content item with an id, title, description, images, logo, section code and link, read from
 * JSON through Gson annotations and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. CREATOR is
 * what the platform calls to rebuild instances, one at a time or as arrays.
 */
package com.zalmefen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Gettingaround implements Parcelable {


  /**
   * Required by Parcelable; newArray only allocates an empty array of the given size.
   */
  public static final Creator<Gettingaround> CREATOR = new Creator<Gettingaround>() {
    @Override
    public Gettingaround createFromParcel(Parcel source) {
      return new Gettingaround(source);
    }

    @Override
    public Gettingaround[] newArray(int size) {
      return new Gettingaround[size];
    }
  };


  @SerializedName("item_id")
  @Expose
  public int itemId;
  @SerializedName("has_sub_sections")
  @Expose
  public boolean hasSubSections;
  @SerializedName("title")
  @Expose
  public String title;
  @SerializedName("description")
  @Expose
  public String description;
  /**
   * Stays null when the input has no images key, so callers must check before iterating.
   */
  @SerializedName("images")
  @Expose
  public List<String> images = null;
  @SerializedName("logoImage")
  @Expose
  public String logoImage;
  @SerializedName("section_iso")
  @Expose
  public String sectionIso;
  @SerializedName("url")
  @Expose
  public String url;

  /**
   * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering a
   * field on one side corrupts every later value.
   */
  public Gettingaround(Parcel in) {
    this.itemId = in.readInt();
    // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads back
    // as true.
    this.hasSubSections = in.readByte() != 0;
    this.title = in.readString();
    this.description = in.readString();
    // A list written as null comes back as null, and an empty list comes back as an empty
    // ArrayList.
    this.images = in.createStringArrayList();
    this.logoImage = in.readString();
    this.sectionIso = in.readString();
    this.url = in.readString();
  }

  public Gettingaround() {
  }

  public String getDescription() {
    return description;
  }

  public List<String> getImages() {
    return images;
  }

  public int getItemId() {
    return itemId;
  }

  public String getLogoImage() {
    return logoImage;
  }

  public String getSectionIso() {
    return sectionIso;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public boolean isHasSubSections() {
    return hasSubSections;
  }


  public void setDescription(String description) {
    this.description = description;
  }

  public void setHasSubSections(boolean hasSubSections) {
    this.hasSubSections = hasSubSections;
  }


  public void setImages(List<String> images) {
    this.images = images;
  }

  public void setItemId(int itemId) {
    this.itemId = itemId;
  }

  public void setLogoImage(String logoImage) {
    this.logoImage = logoImage;
  }

  public void setSectionIso(String sectionIso) {
    this.sectionIso = sectionIso;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String toString() {
    return "Gettingaround{" +
        "itemId=" + itemId +
        ", hasSubSections=" + hasSubSections +
        ", title='" + title + '\'' +
        ", description='" + description + '\'' +
        ", images=" + images +
        ", logoImage='" + logoImage + '\'' +
        ", sectionIso='" + sectionIso + '\'' +
        ", url='" + url + '\'' +
        '}';
  }

  @Override
  public int describeContents() {
    // Zero because no file descriptors are written.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.itemId);
    dest.writeByte(this.hasSubSections ? (byte) 1 : (byte) 0);
    dest.writeString(this.title);
    dest.writeString(this.description);
    dest.writeStringList(this.images);
    dest.writeString(this.logoImage);
    dest.writeString(this.sectionIso);
    dest.writeString(this.url);
  }
}
