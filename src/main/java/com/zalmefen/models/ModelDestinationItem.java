/*
 * Describes one destination as Gson reads it from JSON, with each field bound to a snake_case key.
 * The cities list holds more ModelDestinationItem objects, so one item can carry nested
 * destinations that Gson builds using this same mapping. Every numeric and boolean field is a
 * primitive, so a missing key reads as 0, 0.0 or false rather than null; only the String fields
 * and the cities list can be null.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class ModelDestinationItem {

    // Returns an empty string for every instance, so logging an item prints nothing; a list of two
    // items inside ModelDestinationsResponse.Data.toString prints as "[, ]".
    @Override
    public String toString() {
        return "";
    }

    public String getBookingActivityCode() {
        return bookingActivityCode;
    }

    public List<ModelDestinationItem> getCities() {
        return cities;
    }

    public String getCountry() {
        return country;
    }

    public int getCountryId() {
        return countryId;
    }

    public int getDestinationIdEgo() {
        return destinationIdEgo;
    }

    public int getDestinationIdViator() {
        return destinationIdViator;
    }

    public String getFlagImage() {
        return flagImage;
    }

    // This flag is read from its own key and is not derived from the cities list; hasCities can be
    // true while cities is null, so check the list before iterating it.
    public boolean getHasCities() {
        return hasCities;
    }

    public boolean getHasEgoOffers() {
        return hasEgoOffers;
    }

    public String getIataCode() {
        return iataCode;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsoCode() {
        return isoCode;
    }

    // A missing coordinate reads as 0.0, which is itself a valid point, so absence cannot be
    // detected from these values.
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPackageDownloadUrl() {
        return packageDownloadUrl;
    }

    public String getRestrictionMessage() {
        return restrictionMessage;
    }

    // Boolean accessors follow mixed patterns (getHasCities, isHasAlcohol, isTopDestination), so
    // reflection or bean tools see different property names for them.
    public boolean isHasAlcohol() {
        return hasAlcohol;
    }

    public boolean isTopDestination() {
        return isTopDestination;
    }

    public void setBookingActivityCode(String bookingActivityCode) {
        this.bookingActivityCode = bookingActivityCode;
    }

    public void setCities(List<ModelDestinationItem> cities) {
        this.cities = cities;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setDestinationIdEgo(int destinationIdEgo) {
        this.destinationIdEgo = destinationIdEgo;
    }

    public void setDestinationIdViator(int destinationIdViator) {
        this.destinationIdViator = destinationIdViator;
    }

    public void setFlagImage(String flagImage) {
        this.flagImage = flagImage;
    }

    public void setHasAlcohol(boolean hasAlcohol) {
        this.hasAlcohol = hasAlcohol;
    }

    public void setHasCities(boolean hasCities) {
        this.hasCities = hasCities;
    }

    public void setHasEgoOffers(boolean hasEgoOffers) {
        this.hasEgoOffers = hasEgoOffers;
    }

    public void setIataCode(String iataCode) {
        this.iataCode = iataCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageDownloadUrl(String packageDownloadUrl) {
        this.packageDownloadUrl = packageDownloadUrl;
    }

    public void setRestrictionMessage(String restrictionMessage) {
        this.restrictionMessage = restrictionMessage;
    }

    // Uses no this. because the parameter name differs from the field name isTopDestination.
    public void setTopDestination(boolean topDestination) {
        isTopDestination = topDestination;
    }

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("iso_code")
    @Expose
    public String isoCode;

    @SerializedName("booking_activity_code")
    @Expose
    public String bookingActivityCode;

    @SerializedName("package_download_url")
    @Expose
    public String packageDownloadUrl;

    @SerializedName("flag_image")
    @Expose
    public String flagImage;

    @SerializedName("image_url")
    @Expose
    public String imageUrl;

    @SerializedName("country_id")
    @Expose
    public int countryId;

    @SerializedName("country")
    @Expose
    public String country;

    // Same type as the enclosing item, so Gson builds nested items from this key; each nested item
    // can in turn hold its own cities.
    @SerializedName("cities")
    @Expose
    public List<ModelDestinationItem> cities;

    @SerializedName("destination_id_ego")
    @Expose
    public int destinationIdEgo;

    @SerializedName("destination_id_viator")
    @Expose
    public int destinationIdViator;

    @SerializedName("iata_code")
    @Expose
    public String iataCode;

    @SerializedName("latitude")
    @Expose
    public double latitude;

    @SerializedName("longitude")
    @Expose
    public double longitude;

    @SerializedName("is_top_destination")
    @Expose
    public boolean isTopDestination;

    @SerializedName("has_cities")
    @Expose
    public boolean hasCities;

    @SerializedName("has_ego_offers")
    @Expose
    public boolean hasEgoOffers;

    @SerializedName("has_alcohol")
    @Expose
    public boolean hasAlcohol;

    // The Java name differs from the JSON key "restriction_msg"; only the annotation string
    // decides which key Gson reads.
    @SerializedName("restriction_msg")
    @Expose
    public String restrictionMessage;
}
