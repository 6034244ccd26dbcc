/*
 * One entry of a product-review list, read by Gson. It extends ModelMerchantDetailRVItem, so it
 * can be used wherever that type is expected. Its fields cover the review itself (rating, text,
 * dates), the product it belongs to, and its author. The int and boolean fields fall back to 0 and
 * false when keys are absent. ModelReviewsViatorResponse.Data holds these entries in its
 * product_reviews list.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelReviewsViatorItem extends ModelMerchantDetailRVItem{

    /**
     * A missing key leaves 0, which reads the same as a real id of 0.
     */
    @SerializedName("reviewId")
    @Expose
    public int reviewId;
    @SerializedName("ownerName")
    @Expose
    public String ownerName;
    @SerializedName("productTitle")
    @Expose
    public String productTitle;
    @SerializedName("productUrlName")
    @Expose
    public String productUrlName;
    /**
     * False both when the key is absent and when the reply says false.
     */
    @SerializedName("sslSupported")
    @Expose
    public boolean sslSupported;
    @SerializedName("viatorNotes")
    @Expose
    public String viatorNotes;
    @SerializedName("viatorFeedback")
    @Expose
    public String viatorFeedback;
    /**
     * An int read straight from the reply. Nothing here sorts by it, so any ordering by this value
     * happens wherever the list is used.
     */
    @SerializedName("sortOrder")
    @Expose
    public int sortOrder;
    @SerializedName("productCode")
    @Expose
    public String productCode;
    /**
     * A missing key leaves 0, so a zero rating can also mean the value was never sent.
     */
    @SerializedName("rating")
    @Expose
    public int rating;
    @SerializedName("review")
    @Expose
    public String review;
    /**
     * Dates are kept as strings in whatever format the reply uses. Parse them before comparing or
     * sorting.
     */
    @SerializedName("submissionDate")
    @Expose
    public String submissionDate;
    @SerializedName("publishedDate")
    @Expose
    public String publishedDate;
    /**
     * Like reviewId, 0 stands for both a missing key and a real zero.
     */
    @SerializedName("ownerId")
    @Expose
    public int ownerId;
    @SerializedName("ownerCountry")
    @Expose
    public String ownerCountry;
    @SerializedName("ownerAvatarURL")
    @Expose
    public String ownerAvatarURL;
    /**
     * This field has no annotations. Gson maps it from a key named id by default, but skips it
     * when the Gson instance is built with excludeFieldsWithoutExposeAnnotation. It has no getter
     * or setter and does not appear in toString.
     */
    public int id;

    public String getOwnerAvatarURL() {
        return ownerAvatarURL;
    }

    public String getOwnerCountry() {
        return ownerCountry;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductUrlName() {
        return productUrlName;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public int getRating() {
        return rating;
    }

    public String getReview() {
        return review;
    }

    public int getReviewId() {
        return reviewId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public String getViatorFeedback() {
        return viatorFeedback;
    }

    public String getViatorNotes() {
        return viatorNotes;
    }

    public boolean isSslSupported() {
        return sslSupported;
    }

    public void setOwnerAvatarURL(String ownerAvatarURL) {
        this.ownerAvatarURL = ownerAvatarURL;
    }

    public void setOwnerCountry(String ownerCountry) {
        this.ownerCountry = ownerCountry;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public void setProductUrlName(String productUrlName) {
        this.productUrlName = productUrlName;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSslSupported(boolean sslSupported) {
        this.sslSupported = sslSupported;
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    public void setViatorFeedback(String viatorFeedback) {
        this.viatorFeedback = viatorFeedback;
    }

    public void setViatorNotes(String viatorNotes) {
        this.viatorNotes = viatorNotes;
    }

    /**
     * Labels its output ProductReview and prints only the fields declared in this class, not id or
     * inherited ones. An absent ownerName shows as ownerName='null'.
     */
    @Override
    public String toString() {
        return "ProductReview{" +
                "sortOrder=" + sortOrder +
                ", ownerName='" + ownerName + '\'' +
                ", productTitle='" + productTitle + '\'' +
                ", productUrlName='" + productUrlName + '\'' +
                ", sslSupported=" + sslSupported +
                ", viatorNotes='" + viatorNotes + '\'' +
                ", viatorFeedback='" + viatorFeedback + '\'' +
                ", reviewId=" + reviewId +
                ", productCode='" + productCode + '\'' +
                ", rating=" + rating +
                ", review='" + review + '\'' +
                ", submissionDate='" + submissionDate + '\'' +
                ", publishedDate='" + publishedDate + '\'' +
                ", ownerId=" + ownerId +
                ", ownerCountry='" + ownerCountry + '\'' +
                ", ownerAvatarURL='" + ownerAvatarURL + '\'' +
                '}';
    }
}
