/*
 * Holds one deal pack item as Gson reads it from a JSON object, with each field bound to a
 * snake_case key through its @SerializedName annotation and reached through plain getters and
 * setters. Nothing is computed, converted or checked: each accessor reads or writes its field
 * directly. The fields are public, so callers can also bypass the accessors. Boxed Integer and
 * Boolean fields stay null when a key is missing or null in the JSON, but the two primitive ints,
 * id and orderId, fall back to 0, so callers meet two different forms of "no value".
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The suppressed inspections only affect compiler and IDE warnings; they have no effect on how
 * Gson maps the class.
 */
@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class ModelDealsPackSectionItem {

    public String getBottomMessage() {
        return bottomMessage;
    }

    public List<String> getCategoryImages() {
        return categoryImages;
    }

    public String getCurrency() {
        return currency;
    }

    // Returns a boxed Integer that may be null, while ModelDestinationItem keeps destinationIdEgo
    // as a primitive int; comparing the two with == unboxes this value and throws
    // NullPointerException when it is null.
    public Integer getDestinationIdEgo() {
        return destinationIdEgo;
    }

    public String getDetailAttributeOne() {
        return detail_attribute_one;
    }

    public String getDetailAttributeTwo() {
        return detail_attribute_two;
    }

    public String getDetails() {
        return details;
    }

    public Integer getEstimatedSavings() {
        return estimatedSavings;
    }

    // The field is a primitive int, so an item whose JSON lacks "id" reports 0 here, and that
    // cannot be told apart from a real id of 0.
    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    // May return null when "is_purchased" is absent or null; writing if (item.getIsPurchased())
    // then unboxes null and throws, whereas Boolean.TRUE.equals(item.getIsPurchased()) treats null
    // as false.
    public Boolean getIsPurchased() {
        return isPurchased;
    }

    public String getNoOfDaysLabel() {
        return noOfDaysLabel;
    }

    // The min, max and selected day values are stored exactly as received and are not checked
    // against each other; for example, min 1, max 7 and selected 10 are kept as 1, 7 and 10.
    public Integer getNoOfDaysMaxValue() {
        return noOfDaysMaxValue;
    }

    public Integer getNoOfDaysMinValue() {
        return noOfDaysMinValue;
    }

    public Integer getNoOfDaysSelectedValue() {
        return noOfDaysSelectedValue;
    }

    public String getNoOfDaysUnit() {
        return noOfDaysUnit;
    }

    public String getNoOfPersonsLabel() {
        return noOfPersonsLabel;
    }

    public Integer getNoOfPersonsMaxValue() {
        return noOfPersonsMaxValue;
    }

    public Integer getNoOfPersonsMinValue() {
        return noOfPersonsMinValue;
    }

    public Integer getNoOfPersonsSelectedValue() {
        return noOfPersonsSelectedValue;
    }

    public String getNoOfPersonsUnit() {
        return noOfPersonsUnit;
    }

    // Returns the stored list itself, or null if the key was missing; an empty JSON array gives an
    // empty list, not null.
    public List<Integer> getNoOfVouchersByPersons() {
        return noOfVouchersByPersons;
    }

    public Integer getNoOfVouchersByPersonsSelectedValue() {
        return noOfVouchersByPersonsSelectedValue;
    }

    public int getOrderId() {
        return orderId;
    }

    // payPrice and savingPrice are kept as text, while price and estimatedSavings are Integers; no
    // conversion happens between them, so arithmetic on the text values needs parsing first.
    public String getPayPrice() {
        return payPrice;
    }

    public Integer getPrice() {
        return price;
    }

    // Hands out the same nested list object the item holds, so changing a row through the returned
    // reference also changes this item.
    public List<List<Double>> getPriceMatrix() {
        return priceMatrix;
    }

    public String getProductSku() {
        return productSku;
    }

    public Integer getPurchasedForNoOfDays() {
        return purchasedForNoOfDays;
    }

    public Integer getPurchasedForNoOfPersons() {
        return purchasedForNoOfPersons;
    }

    public String getSavingPrice() {
        return savingPrice;
    }

    // Both trip dates stay as raw strings with no parsing or validation here, so their format is
    // whatever the JSON carried.
    public String getTripExpiryDate() {
        return tripExpiryDate;
    }

    public String getTripStartDate() {
        return tripStartDate;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setBottomMessage(String bottomMessage) {
        this.bottomMessage = bottomMessage;
    }

    public void setCategoryImages(List<String> categoryImages) {
        this.categoryImages = categoryImages;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDestinationIdEgo(Integer destinationIdEgo) {
        this.destinationIdEgo = destinationIdEgo;
    }

    public void setDetailAttributeOne(String detail_attribute_one) {
        this.detail_attribute_one = detail_attribute_one;
    }

    public void setDetailAttributeTwo(String detail_attribute_two) {
        this.detail_attribute_two = detail_attribute_two;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setEstimatedSavings(Integer estimatedSavings) {
        this.estimatedSavings = estimatedSavings;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsPurchased(Boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    public void setNoOfDaysLabel(String noOfDaysLabel) {
        this.noOfDaysLabel = noOfDaysLabel;
    }

    public void setNoOfDaysMaxValue(Integer noOfDaysMaxValue) {
        this.noOfDaysMaxValue = noOfDaysMaxValue;
    }

    public void setNoOfDaysMinValue(Integer noOfDaysMinValue) {
        this.noOfDaysMinValue = noOfDaysMinValue;
    }

    public void setNoOfDaysSelectedValue(Integer noOfDaysSelectedValue) {
        this.noOfDaysSelectedValue = noOfDaysSelectedValue;
    }

    public void setNoOfDaysUnit(String noOfDaysUnit) {
        this.noOfDaysUnit = noOfDaysUnit;
    }

    public void setNoOfPersonsLabel(String noOfPersonsLabel) {
        this.noOfPersonsLabel = noOfPersonsLabel;
    }

    public void setNoOfPersonsMaxValue(Integer noOfPersonsMaxValue) {
        this.noOfPersonsMaxValue = noOfPersonsMaxValue;
    }

    public void setNoOfPersonsMinValue(Integer noOfPersonsMinValue) {
        this.noOfPersonsMinValue = noOfPersonsMinValue;
    }

    public void setNoOfPersonsSelectedValue(Integer noOfPersonsSelectedValue) {
        this.noOfPersonsSelectedValue = noOfPersonsSelectedValue;
    }

    public void setNoOfPersonsUnit(String noOfPersonsUnit) {
        this.noOfPersonsUnit = noOfPersonsUnit;
    }

    public void setNoOfVouchersByPersons(List<Integer> noOfVouchersByPersons) {
        this.noOfVouchersByPersons = noOfVouchersByPersons;
    }

    public void setNoOfVouchersByPersonsSelectedValue(Integer noOfVouchersByPersonsSelectedValue) {
        this.noOfVouchersByPersonsSelectedValue = noOfVouchersByPersonsSelectedValue;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setPriceMatrix(List<List<Double>> priceMatrix) {
        this.priceMatrix = priceMatrix;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public void setPurchasedForNoOfDays(Integer purchasedForNoOfDays) {
        this.purchasedForNoOfDays = purchasedForNoOfDays;
    }

    public void setPurchasedForNoOfPersons(Integer purchasedForNoOfPersons) {
        this.purchasedForNoOfPersons = purchasedForNoOfPersons;
    }

    public void setSavingPrice(String savingPrice) {
        this.savingPrice = savingPrice;
    }

    public void setTripExpiryDate(String tripExpiryDate) {
        this.tripExpiryDate = tripExpiryDate;
    }

    public void setTripStartDate(String tripStartDate) {
        this.tripStartDate = tripStartDate;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    // Primitive, so Gson leaves it at 0 when the key is absent.
    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("user_id")
    @Expose
    public Integer userId;

    @SerializedName("product_sku")
    @Expose
    public String productSku;

    @SerializedName("is_purchased")
    @Expose
    public Boolean isPurchased;

    // Boxed, so an absent "purchased_for_no_of_persons" stays null; unboxing it into an int
    // throws.
    @SerializedName("purchased_for_no_of_persons")
    @Expose
    public Integer purchasedForNoOfPersons;

    @SerializedName("purchased_for_no_of_days")
    @Expose
    public Integer purchasedForNoOfDays;

    @SerializedName("trip_start_date")
    @Expose
    public String tripStartDate;

    @SerializedName("trip_expiry_date")
    @Expose
    public String tripExpiryDate;

    @SerializedName("pay_price")
    @Expose
    public String payPrice;

    @SerializedName("order_id")
    @Expose
    public int orderId;

    // Unlike the other keys this one is camelCase; Gson matches only the annotation string, so
    // renaming the Java field leaves the mapping intact, but the string must equal the JSON key
    // exactly.
    @SerializedName("categoryImages")
    @Expose
    public List<String> categoryImages = null;

    @SerializedName("destination_id_ego")
    @Expose
    public Integer destinationIdEgo;

    @SerializedName("details")
    @Expose
    public String details;

    // These two fields keep snake_case Java names while their accessors use camelCase, so a search
    // for getDetailAttributeOne won't show the field name.
    @SerializedName("detail_attribute_one")
    @Expose
    public String detail_attribute_one;

    @SerializedName("detail_attribute_two")
    @Expose
    public String detail_attribute_two;

    @SerializedName("no_of_days_unit")
    @Expose
    public String noOfDaysUnit;

    @SerializedName("no_of_days_min_value")
    @Expose
    public Integer noOfDaysMinValue;

    @SerializedName("no_of_days_max_value")
    @Expose
    public Integer noOfDaysMaxValue;

    @SerializedName("no_of_days_selected_value")
    @Expose
    public Integer noOfDaysSelectedValue;

    @SerializedName("no_of_days_label")
    @Expose
    public String noOfDaysLabel;

    @SerializedName("no_of_persons_unit")
    @Expose
    public String noOfPersonsUnit;

    @SerializedName("no_of_persons_min_value")
    @Expose
    public Integer noOfPersonsMinValue;

    @SerializedName("no_of_persons_max_value")
    @Expose
    public Integer noOfPersonsMaxValue;

    @SerializedName("no_of_persons_selected_value")
    @Expose
    public Integer noOfPersonsSelectedValue;

    @SerializedName("no_of_persons_label")
    @Expose
    public String noOfPersonsLabel;

    // The explicit null initializer matches the default; Gson replaces it only when the key is
    // present.
    @SerializedName("no_of_vouchers_by_persons")
    @Expose
    public List<Integer> noOfVouchersByPersons = null;

    @SerializedName("no_of_vouchers_by_persons_selected_value")
    @Expose
    public Integer noOfVouchersByPersonsSelectedValue;

    // Gson builds this from a JSON array of arrays, turning each inner array into a list of
    // Double; a missing key leaves the field null.
    @SerializedName("price_matrix")
    @Expose
    public List<List<Double>> priceMatrix = null;

    @SerializedName("currency")
    @Expose
    public String currency;

    @SerializedName("price")
    @Expose
    public Integer price;

    @SerializedName("saving_price")
    @Expose
    public String savingPrice;

    @SerializedName("estimated_savings")
    @Expose
    public Integer estimatedSavings;

    @SerializedName("bottom_message")
    @Expose
    public String bottomMessage;

    @SerializedName("image")
    @Expose
    public String image;

}
