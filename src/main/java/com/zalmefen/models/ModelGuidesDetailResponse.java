/*
 * Holds the JSON response for a single guide item after Gson parses it, with one @SerializedName
 * key per field. The outer object holds the status envelope, a Params echo of request values, and
 * a Data record with the item's text, contact, location and image fields. Data and Params are
 * non-static inner classes tied to an enclosing response instance. The toString methods chain: the
 * outer one concatenates params and data, which call their own toString, so one call renders the
 * whole tree.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelGuidesDetailResponse {
    /**
     * Primitive int, so a missing http_code leaves 0 rather than null, and a caller cannot tell an
     * absent code from a literal 0.
     */
    @SerializedName("http_code")
    @Expose
    public int httpCode;
    /**
     * Stored as the String that was sent; callers that need a number must parse it and handle text
     * that is not numeric.
     */
    @SerializedName("request_execution_time_sec")
    @Expose
    public String requestExecutionTimeSec;
    @SerializedName("host_ip")
    @Expose
    public String hostIp;
    @SerializedName("host_environment")
    @Expose
    public String hostEnvironment;
    /**
     * Primitive boolean: a missing "success" key reads as false, the same as an explicit failure.
     */
    @SerializedName("success")
    @Expose
    public boolean success;
    /**
     * Free text from the server; nothing here interprets it.
     */
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("method")
    @Expose
    public String method;
    @SerializedName("uri")
    @Expose
    public String uri;
    /**
     * Null when the response has no "params" object; toString then prints params=null instead of
     * failing, because string concatenation turns a null reference into "null".
     */
    @SerializedName("params")
    @Expose
    public Params params;
    @SerializedName("data")
    @Expose
    public Data data;

    /**
     * Returns the parsed Data, or null when the response had no "data" object; the record's fields
     * can only be reached through this reference.
     */
    public Data getData() {
        return data;
    }

    public String getHostEnvironment() {
        return hostEnvironment;
    }

    public String getHostIp() {
        return hostIp;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Has the same null case as getData when no "params" object was present.
     */
    public Params getParams() {
        return params;
    }

    public String getRequestExecutionTimeSec() {
        return requestExecutionTimeSec;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Named isSuccess, the JavaBean form for a primitive boolean getter, which bean-based tools
     * look for.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setHostEnvironment(String hostEnvironment) {
        this.hostEnvironment = hostEnvironment;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public void setRequestExecutionTimeSec(String requestExecutionTimeSec) {
        this.requestExecutionTimeSec = requestExecutionTimeSec;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Builds the text by plain concatenation in a fixed order. For example, with uri "/guides",
     * success true, httpCode 200 and no data, the output contains uri='/guides', success=true,
     * httpCode=200 and data=null.
     */
    @Override
    public String toString() {
        return "ModelGuidesDetailResponse{" +
                "uri='" + uri + '\'' +
                ", method='" + method + '\'' +
                ", success=" + success +
                ", hostIp='" + hostIp + '\'' +
                ", hostEnvironment='" + hostEnvironment + '\'' +
                ", httpCode=" + httpCode +
                ", dateTime='" + '\'' +
                ", requestExecutionTimeSec='" + requestExecutionTimeSec + '\'' +
                ", message='" + message + '\'' +
                ", params=" + params +
                ", data=" + data +
                '}';
    }

    /**
     * One guide record. Being a non-static inner class, it needs an enclosing response when Java
     * code creates it, for example response.new Data().
     */
    public class Data {

        /**
         * The int ids default to 0 when their keys are absent, so 0 can mean missing.
         */
        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("arrival_guide_id")
        @Expose
        public int arrivalGuideId;
        @SerializedName("section_id")
        @Expose
        public int sectionId;
        /**
         * Kept as received; its length and case are not checked.
         */
        @SerializedName("destination_iso")
        @Expose
        public String destinationIso;
        @SerializedName("title")
        @Expose
        public String title;
        /**
         * title and description are plain strings with no length or format check; any markup they
         * contain passes through untouched.
         */
        @SerializedName("description")
        @Expose
        public String description;
        /**
         * Coordinates arrive and stay as strings, so a caller that plots a point must parse lat
         * and lng. For example, Double.parseDouble("52.37") gives 52.37, while empty or
         * non-numeric text throws NumberFormatException.
         */
        @SerializedName("lat")
        @Expose
        public String lat;
        @SerializedName("lng")
        @Expose
        public String lng;
        @SerializedName("locale")
        @Expose
        public String locale;
        /**
         * address is one free-form string; nothing splits it into parts.
         */
        @SerializedName("address")
        @Expose
        public String address;
        /**
         * email, phone and website are stored as raw strings, with no format check.
         */
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("phone")
        @Expose
        public String phone;
        @SerializedName("website")
        @Expose
        public String website;
        @SerializedName("openinghours")
        @Expose
        public String openinghours;
        @SerializedName("moreinfo")
        @Expose
        public String moreinfo;
        @SerializedName("subway")
        @Expose
        public String subway;
        @SerializedName("tickets")
        @Expose
        public String tickets;
        /**
         * iconImage and image are both plain strings; nothing here loads or checks them.
         */
        @SerializedName("icon_image")
        @Expose
        public String iconImage;
        @SerializedName("image")
        @Expose
        public String image;


        /**
         * The getters and setters below are plain field access with no checks. Any value,
         * including null for the String fields, is accepted and returned as is.
         */
        public String getAddress() {
            return address;
        }

        public int getArrivalGuideId() {
            return arrivalGuideId;
        }

        public String getDescription() {
            return description;
        }

        public String getDestinationIso() {
            return destinationIso;
        }

        public String getEmail() {
            return email;
        }

        public String getIconImage() {
            return iconImage;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getLocale() {
            return locale;
        }

        public String getMoreinfo() {
            return moreinfo;
        }

        public String getOpeninghours() {
            return openinghours;
        }

        public String getPhone() {
            return phone;
        }

        public int getSectionId() {
            return sectionId;
        }

        public String getSubway() {
            return subway;
        }

        public String getTickets() {
            return tickets;
        }

        public String getTitle() {
            return title;
        }

        public String getWebsite() {
            return website;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setArrivalGuideId(int arrivalGuideId) {
            this.arrivalGuideId = arrivalGuideId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDestinationIso(String destinationIso) {
            this.destinationIso = destinationIso;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIconImage(String iconImage) {
            this.iconImage = iconImage;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public void setMoreinfo(String moreinfo) {
            this.moreinfo = moreinfo;
        }

        public void setOpeninghours(String openinghours) {
            this.openinghours = openinghours;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSectionId(int sectionId) {
            this.sectionId = sectionId;
        }

        public void setSubway(String subway) {
            this.subway = subway;
        }

        public void setTickets(String tickets) {
            this.tickets = tickets;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        /**
         * Lists every field in a fixed order that differs from declaration order: sectionId comes
         * before destinationIso and arrivalGuideId. String fields are wrapped in single quotes, so
         * a null address prints as address='null'.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "id=" + id +
                    ", sectionId=" + sectionId +
                    ", destinationIso='" + destinationIso + '\'' +
                    ", arrivalGuideId=" + arrivalGuideId +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", lat='" + lat + '\'' +
                    ", lng='" + lng + '\'' +
                    ", locale='" + locale + '\'' +
                    ", address='" + address + '\'' +
                    ", email='" + email + '\'' +
                    ", phone='" + phone + '\'' +
                    ", website='" + website + '\'' +
                    ", openinghours='" + openinghours + '\'' +
                    ", moreinfo='" + moreinfo + '\'' +
                    ", subway='" + subway + '\'' +
                    ", tickets='" + tickets + '\'' +
                    ", iconImage='" + iconImage + '\'' +
                    ", image='" + image + '\'' +
                    '}';
        }
    }

    /**
     * Request parameters echoed back in the response. Most JSON keys start with two underscores;
     * iata_code, destination_iso_code, item_id, customer_id, currency, device_model and device_os
     * do not. The Java names drop the underscores, so the annotation is the only link to each key.
     */
    public class Params {

        @SerializedName("__app_version")
        @Expose
        public String appVersion;
        @SerializedName("__company")
        @Expose
        public String company;
        @SerializedName("__destination_id_ego")
        @Expose
        public String destinationIdEgo;
        @SerializedName("__destination_id_viator")
        @Expose
        public String destinationIdViator;
        @SerializedName("__language")
        @Expose
        public String language;
        @SerializedName("__platform")
        @Expose
        public String platform;
        @SerializedName("iata_code")
        @Expose
        public String iataCode;
        /**
         * destinationIsoCode here and destinationIso in Data are separate fields filled from
         * different keys; nothing in this file keeps them in step.
         */
        @SerializedName("destination_iso_code")
        @Expose
        public String destinationIsoCode;
        @SerializedName("item_id")
        @Expose
        public String itemId;
        @SerializedName("__session_id")
        @Expose
        public String sessionId;
        @SerializedName("__session_token")
        @Expose
        public String sessionToken;
        @SerializedName("__user_id")
        @Expose
        public String userId;
        @SerializedName("__location_id")
        @Expose
        public String locationId;
        @SerializedName("customer_id")
        @Expose
        public String customerId;
        @SerializedName("currency")
        @Expose
        public String currency;
        /**
         * Kept as a String, not a boolean, so whatever text the server sends is stored without
         * conversion.
         */
        @SerializedName("__include_alcohol_offers")
        @Expose
        public String includeAlcoholOffers;
        @SerializedName("device_model")
        @Expose
        public String deviceModel;
        @SerializedName("device_os")
        @Expose
        public String deviceOs;
        @SerializedName("__i")
        @Expose
        public String i;

        /**
         * Every parameter value is a String, ids included, so numeric-looking values such as
         * item_id compare as text unless a caller parses them.
         */
        public String getAppVersion() {
            return appVersion;
        }

        public String getCompany() {
            return company;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getDestinationIdEgo() {
            return destinationIdEgo;
        }

        public String getDestinationIdViator() {
            return destinationIdViator;
        }

        public String getDestinationIsoCode() {
            return destinationIsoCode;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getDeviceOs() {
            return deviceOs;
        }

        public String getI() {
            return i;
        }

        public String getIataCode() {
            return iataCode;
        }

        public String getIncludeAlcoholOffers() {
            return includeAlcoholOffers;
        }

        public String getItemId() {
            return itemId;
        }

        public String getLanguage() {
            return language;
        }

        public String getLocationId() {
            return locationId;
        }

        public String getPlatform() {
            return platform;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public String getUserId() {
            return userId;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setDestinationIdEgo(String destinationIdEgo) {
            this.destinationIdEgo = destinationIdEgo;
        }

        public void setDestinationIdViator(String destinationIdViator) {
            this.destinationIdViator = destinationIdViator;
        }

        public void setDestinationIsoCode(String destinationIsoCode) {
            this.destinationIsoCode = destinationIsoCode;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setDeviceOs(String deviceOs) {
            this.deviceOs = deviceOs;
        }

        public void setI(String i) {
            this.i = i;
        }

        public void setIataCode(String iataCode) {
            this.iataCode = iataCode;
        }

        public void setIncludeAlcoholOffers(String includeAlcoholOffers) {
            this.includeAlcoholOffers = includeAlcoholOffers;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Prints the fields in an order unrelated to declaration, starting with iataCode and
         * ending with i. Every value is quoted, so absent ones show as 'null'.
         */
        @Override
        public String toString() {
            return "Params{" +
                    "iataCode='" + iataCode + '\'' +
                    ", destinationIsoCode='" + destinationIsoCode + '\'' +
                    ", itemId='" + itemId + '\'' +
                    ", company='" + company + '\'' +
                    ", platform='" + platform + '\'' +
                    ", language='" + language + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", userId='" + userId + '\'' +
                    ", sessionId='" + sessionId + '\'' +
                    ", sessionToken='" + sessionToken + '\'' +
                    ", locationId='" + locationId + '\'' +
                    ", includeAlcoholOffers='" + includeAlcoholOffers + '\'' +
                    ", currency='" + currency + '\'' +
                    ", destinationIdViator='" + destinationIdViator + '\'' +
                    ", destinationIdEgo='" + destinationIdEgo + '\'' +
                    ", customerId='" + customerId + '\'' +
                    ", deviceModel='" + deviceModel + '\'' +
                    ", deviceOs='" + deviceOs + '\'' +
                    ", i='" + i + '\'' +
                    '}';
        }
    }

}
