/*
 * Holds rating and review-count details for an outlet as plain public fields. The fields carry no
 * mapping annotations and the accessors only copy values.
 */
package com.zalmefen.models;

public class ModelOutletTAInfo {
    public String location_id;
    public int num_reviews;
    /**
     * The rating is text, unlike num_reviews; parse it before comparing ratings numerically.
     */
    public String rating;
    public String rating_image_url;
    /**
     * Typed as Object, so whatever a JSON mapper produces lands here; check its runtime type
     * before casting.
     */
    public Object review_rating_count = null;

    public String getLocation_id() {
        return this.location_id;
    }

    public int getNum_reviews() {
        return this.num_reviews;
    }

    public String getRating() {
        return this.rating;
    }

    public String getRating_image_url() {
        return this.rating_image_url;
    }

    public Object getReview_rating_count() {
        return this.review_rating_count;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public void setNum_reviews(int num_reviews) {
        this.num_reviews = num_reviews;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRating_image_url(String rating_image_url) {
        this.rating_image_url = rating_image_url;
    }

    public void setReview_rating_count(Object review_rating_count) {
        this.review_rating_count = review_rating_count;
    }
}
