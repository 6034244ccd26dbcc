/*
 * Maps a paged review listing from JSON through Gson. The root holds a list of
 * ModelReviewsTripAdvItem entries and a Paging block. Each review nests a User with a
 * UserLocation, an optional OwnerResponse and a list of Subrating entries, so display code walks
 * from data to an item and then to these parts. Counts, votes and dates stay as strings, and only
 * the review rating is an int. Each toString prints nested objects through their own toString, so
 * one call on the root renders the whole tree.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelReviewsTripAdvResponse {
    @SerializedName("data")
    @Expose
    public List<ModelReviewsTripAdvItem> data = null;
    @SerializedName("paging")
    @Expose
    public Paging paging;

    public List<ModelReviewsTripAdvItem> getData() {
        return data;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setData(List<ModelReviewsTripAdvItem> data) {
        this.data = data;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    @Override
    public String toString() {
        return "ModelReviewsTripAdvResponse{" +
                "data=" + data +
                ", paging=" + paging +
                '}';
    }

    /**
     * Paging describes where the page sits. results, total_results and skipped are strings, so any
     * arithmetic on them needs Integer.parseInt first, which throws NumberFormatException on null
     * or non-numeric text.
     */
    public class Paging {
        @SerializedName("next")
        @Expose
        public Object next;
        @SerializedName("previous")
        @Expose
        public Object previous;
        @SerializedName("results")
        @Expose
        public String results;
        @SerializedName("total_results")
        @Expose
        public String totalResults;
        @SerializedName("skipped")
        @Expose
        public String skipped;

        public Object getNext() {
            return next;
        }

        public Object getPrevious() {
            return previous;
        }

        public String getResults() {
            return results;
        }

        public String getSkipped() {
            return skipped;
        }

        public String getTotalResults() {
            return totalResults;
        }

        public void setNext(Object next) {
            this.next = next;
        }

        public void setPrevious(Object previous) {
            this.previous = previous;
        }

        public void setResults(String results) {
            this.results = results;
        }

        public void setSkipped(String skipped) {
            this.skipped = skipped;
        }

        public void setTotalResults(String totalResults) {
            this.totalResults = totalResults;
        }

        @Override
        public String toString() {
            // Prints next and previous without quotes, because they may be any type, but quotes
            // the three string fields. For example, next null and results "10" print as next=null
            // and results='10'.
            return "Paging{" +
                    "next=" + next +
                    ", previous=" + previous +
                    ", results='" + results + '\'' +
                    ", totalResults='" + totalResults + '\'' +
                    ", skipped='" + skipped + '\'' +
                    '}';
        }
    }

    /**
     * ModelReviewsTripAdvItem is one review. String, object and list fields left out of the JSON
     * stay null, so each nested part needs a null check before use.
     */
    public class ModelReviewsTripAdvItem {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("lang")
        @Expose
        public String lang;
        @SerializedName("location_id")
        @Expose
        public String locationId;
        @SerializedName("published_date")
        @Expose
        public String publishedDate;
        /**
         * Gson reads a JSON number, or a quoted numeric string, into this int. A missing key
         * leaves 0, which cannot be told apart from a real zero. Text that is not numeric makes
         * parsing fail with a JsonSyntaxException.
         */
        @SerializedName("rating")
        @Expose
        public int rating;
        /**
         * Kept as a String, like the other counts, so parse it before comparing it as a number.
         */
        @SerializedName("helpful_votes")
        @Expose
        public String helpfulVotes;
        @SerializedName("rating_image_url")
        @Expose
        public String ratingImageUrl;
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("trip_type")
        @Expose
        public String tripType;
        @SerializedName("travel_date")
        @Expose
        public String travelDate;
        @SerializedName("text")
        @Expose
        public String text;
        @SerializedName("user")
        @Expose
        public User user;
        /**
         * Null when the key is missing, so iterate only after a null check.
         */
        @SerializedName("subratings")
        @Expose
        public List<Subrating> subratings = null;
        @SerializedName("title")
        @Expose
        public String title;
        /**
         * Null when the key is missing; check it before reading author or text.
         */
        @SerializedName("owner_response")
        @Expose
        public OwnerResponse ownerResponse;

        public ModelReviewsTripAdvItem() {
        }

        public String getHelpfulVotes() {
            return helpfulVotes;
        }

        public String getId() {
            return id;
        }

        public String getLang() {
            return lang;
        }

        public String getLocationId() {
            return locationId;
        }

        public OwnerResponse getOwnerResponse() {
            return ownerResponse;
        }

        public String getPublishedDate() {
            return publishedDate;
        }

        public int getRating() {
            return rating;
        }

        public String getRatingImageUrl() {
            return ratingImageUrl;
        }

        public List<Subrating> getSubratings() {
            return subratings;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getTravelDate() {
            return travelDate;
        }

        public String getTripType() {
            return tripType;
        }

        public String getUrl() {
            return url;
        }

        public User getUser() {
            return user;
        }

        public void setHelpfulVotes(String helpfulVotes) {
            this.helpfulVotes = helpfulVotes;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setOwnerResponse(OwnerResponse ownerResponse) {
            this.ownerResponse = ownerResponse;
        }

        public void setPublishedDate(String publishedDate) {
            this.publishedDate = publishedDate;
        }

        public void setRating(int rating) {
            this.rating = rating;
        }

        public void setRatingImageUrl(String ratingImageUrl) {
            this.ratingImageUrl = ratingImageUrl;
        }

        public void setSubratings(List<Subrating> subratings) {
            this.subratings = subratings;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTravelDate(String travelDate) {
            this.travelDate = travelDate;
        }

        public void setTripType(String tripType) {
            this.tripType = tripType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUser(User user) {
            this.user = user;
        }

        @Override
        public String toString() {
            // Embeds user, ownerResponse and subratings through their own toString. The list
            // prints in the usual [a, b] collection form, and an absent list prints as null, so
            // the output grows with nesting.
            return "ModelReviewsTripAdvItem{" +
                    "id='" + id + '\'' +
                    ", lang='" + lang + '\'' +
                    ", locationId='" + locationId + '\'' +
                    ", publishedDate='" + publishedDate + '\'' +
                    ", rating=" + rating +
                    ", helpfulVotes='" + helpfulVotes + '\'' +
                    ", ratingImageUrl='" + ratingImageUrl + '\'' +
                    ", url='" + url + '\'' +
                    ", tripType='" + tripType + '\'' +
                    ", travelDate='" + travelDate + '\'' +
                    ", text='" + text + '\'' +
                    ", user=" + user +
                    ", title='" + title + '\'' +
                    ", ownerResponse=" + ownerResponse +
                    ", subratings=" + subratings +
                    '}';
        }
    }

    /**
     * OwnerResponse is a reply attached to a review. Its lang, published_date, text and title are
     * its own values and are separate from the review's fields with the same JSON keys.
     */
    public class OwnerResponse {
        @SerializedName("author")
        @Expose
        public String author;
        @SerializedName("published_date")
        @Expose
        public String publishedDate;
        @SerializedName("lang")
        @Expose
        public String lang;
        @SerializedName("text")
        @Expose
        public String text;
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("title")
        @Expose
        public String title;

        public String getAuthor() {
            return author;
        }

        public String getId() {
            return id;
        }

        public String getLang() {
            return lang;
        }

        public String getPublishedDate() {
            return publishedDate;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setPublishedDate(String publishedDate) {
            this.publishedDate = publishedDate;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "OwnerResponse{" +
                    "id='" + id + '\'' +
                    ", lang='" + lang + '\'' +
                    ", publishedDate='" + publishedDate + '\'' +
                    ", author='" + author + '\'' +
                    ", text='" + text + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Subrating is one named sub-score. Its value is a String, not an int like the review rating,
     * so parse it before any numeric comparison.
     */
    public class Subrating {

        @SerializedName("rating_image_url")
        @Expose
        public String ratingImageUrl;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("value")
        @Expose
        public String value;
        @SerializedName("localized_name")
        @Expose
        public String localizedName;

        public String getLocalizedName() {
            return localizedName;
        }

        public String getName() {
            return name;
        }

        public String getRatingImageUrl() {
            return ratingImageUrl;
        }

        public String getValue() {
            return value;
        }

        public void setLocalizedName(String localizedName) {
            this.localizedName = localizedName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRatingImageUrl(String ratingImageUrl) {
            this.ratingImageUrl = ratingImageUrl;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Subrating{" +
                    "ratingImageUrl='" + ratingImageUrl + '\'' +
                    ", name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    ", localizedName='" + localizedName + '\'' +
                    '}';
        }
    }

    /**
     * Holds the reviewer's name and location. userLocation stays null when the key is absent.
     */
    public class User {

        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("user_location")
        @Expose
        public UserLocation userLocation;

        public UserLocation getUserLocation() {
            return userLocation;
        }

        public String getUsername() {
            return username;
        }

        public void setUserLocation(UserLocation userLocation) {
            this.userLocation = userLocation;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            return "User{" +
                    "username='" + username + '\'' +
                    ", userLocation=" + userLocation +
                    '}';
        }
    }

    public class UserLocation {

        @SerializedName("name")
        @Expose
        public String name;
        /**
         * Declared as Object like Paging.next, so a numeric id arrives as a Double. For example,
         * 123 in the JSON prints as id=123.0 in toString.
         */
        @SerializedName("id")
        @Expose
        public Object id;

        public Object getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "UserLocation{" +
                    "name='" + name + '\'' +
                    ", id=" + id +
                    '}';
        }
    }
}
