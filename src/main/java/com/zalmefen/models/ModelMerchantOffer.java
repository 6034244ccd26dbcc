/*
 * Holds one merchant offer or voucher that Gson fills by reflection from a JSON object, with plain
 * getters and setters over public fields. Annotated fields read the named key, and the rest read a
 * key spelled like the field, such as purchase_id. Nothing is initialized, so an absent key leaves
 * reference fields null and numeric fields 0. The purchase flag is reachable through two
 * getter/setter pairs that share one field.
 */
package com.zalmefen.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelMerchantOffer extends ModelMerchantDetailRVItem {


    /**
     * Like the other list fields, this has no initializer and is null when the key is absent, so
     * callers must check before iterating.
     */
    @SerializedName("voucher_rules_of_use")
    public List<String> voucherRulesOfUse;
    @SerializedName("additional_details")
    public List<ModelOfferAdditionalDetailItem> additionalDetails ;
    @SerializedName("voucher_details")
    public List<ModelOfferVoucherDetailItem> voucherDetails;
    @SerializedName("validity_date")
    public String validityDate;
    @SerializedName("voucher_restrictions")
    public String voucherRestrictions ;
    @SerializedName("savings_estimate")
    public String savingsEstimate ;
    /**
     * A second savings string read from its own key. Neither savings field is parsed or converted
     * into the other.
     */
    @SerializedName("savings_estimate_aed")
    public String savingsEstimateAed;
    @SerializedName("category_image")
    public String categoryImg;
    @SerializedName("category_color")
    public String categoryColor;
    @SerializedName("dcp_license")
    public String dcpLicense ;
    @SerializedName("offer_detail")
    public String offerDetail;
    public String logo;

    /**
     * A Boolean with three states: true, false, or null when is_purchased was not sent. Unboxing
     * it into a boolean throws NullPointerException when it is null.
     */
    @SerializedName("is_purchased")
    public Boolean isPurchased;

    /**
     * An int here, so a non-integer value for product_id fails deserialization. An absent key
     * gives 0, which looks the same as a real 0.
     */
    public int product_id;
    public int purchase_id;
    public String sub_detail_label;
    public String category;
    public String currency;
    public String distance;
    /**
     * Defaults to 0 when the key is missing. No range is enforced here.
     */
    public int redeemability;
    public int id;

    /**
     * Outlet ids are kept as strings. The getter below returns this same list, not a copy.
     */
    public List<String> valid_outlet_ids;
    public int sort_order;
    /**
     * Plain text read from the details key, unlike ModelMerchantInfo, where the same key holds a
     * list.
     */
    public String details;
    public int merchant_id;
    public String voucher_type;
    public String name;
    public String title;

    /**
     * Returns the same field as getPurchased(), so both report null when the key was absent.
     */
    public Boolean getIsPurchased() {
        return this.isPurchased;
    }

    /**
     * Writes the same field as setPurchased, so a value set through either pair is seen by both
     * getters.
     */
    public void setIsPurchased(Boolean isPurchased) { this.isPurchased = isPurchased; }

    public Boolean getPurchased() {
        return isPurchased;
    }

    public void setPurchased(Boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    public List<ModelOfferAdditionalDetailItem>  getAdditionalDetails() {
        return additionalDetails;
    }

    public void setAdditionalDetails(List<ModelOfferAdditionalDetailItem> additionalDetails) {
        this.additionalDetails = additionalDetails;
    }

    public List<ModelOfferVoucherDetailItem>  getVoucherDetails() {
        return voucherDetails;
    }

    public void setVoucherDetails(List<ModelOfferVoucherDetailItem> voucherDetails) {
        this.voucherDetails = voucherDetails;
    }

    public List<String> getVoucherRulesOfUse() {
        return voucherRulesOfUse;
    }

    public void setVoucherRulesOfUse(List<String> voucherRulesOfUse) {
        this.voucherRulesOfUse = voucherRulesOfUse;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public String getVoucherRestrictions() {
        return voucherRestrictions;
    }

    public void setVoucherRestrictions(String voucherRestrictions) {
        this.voucherRestrictions = voucherRestrictions;
    }

    public String getSavingsEstimate() {
        return savingsEstimate;
    }

    public void setSavingsEstimate(String savingsEstimate) {
        this.savingsEstimate = savingsEstimate;
    }

    public String getSavingsEstimateAed() {
        return savingsEstimateAed;
    }

    public void setSavingsEstimateAed(String savingsEstimateAed) {
        this.savingsEstimateAed = savingsEstimateAed;
    }

    public String getCategoryImg() {
        return categoryImg;
    }

    public void setCategoryImg(String categoryImg) {
        this.categoryImg = categoryImg;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public String getDcpLicense() {
        return dcpLicense;
    }

    public void setDcpLicense(String dcpLicense) {
        this.dcpLicense = dcpLicense;
    }

    public String getOfferDetail() {
        return offerDetail;
    }

    public void setOfferDetail(String offerDetail) {
        this.offerDetail = offerDetail;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    /**
     * The Java name is camelCase while the field, and so the JSON key, stays purchase_id. Renaming
     * this getter leaves parsing alone, but renaming the field does not.
     */
    public int getPurchaseId() {
        return purchase_id;
    }

    public void setPurchaseId(int purchase_id) {
        this.purchase_id = purchase_id;
    }

    public String getSubDetailLabel() {
        return sub_detail_label;
    }

    public void setSubDetailLabel(String sub_detail_label) {
        this.sub_detail_label = sub_detail_label;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getRedeemability() {
        return redeemability;
    }

    public void setRedeemability(int redeemability) {
        this.redeemability = redeemability;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the live list, so a caller's edits change this offer's outlet ids.
     */
    public List<String> getValidOutletIds() {
        return valid_outlet_ids;
    }

    public void setValid_outlet_ids(List<String> valid_outlet_ids) {
        this.valid_outlet_ids = valid_outlet_ids;
    }

    public int getSortOrder() {
        return sort_order;
    }

    public void setSortOrder(int sort_order) {
        this.sort_order = sort_order;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(int merchant_id) {
        this.merchant_id = merchant_id;
    }
    public String getVoucherType() {
        return voucher_type;
    }

    /**
     * Stores the value as given, with no check against any fixed set of voucher types.
     */
    public void setVoucher_type(String voucher_type) {
        this.voucher_type = voucher_type;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }




}
