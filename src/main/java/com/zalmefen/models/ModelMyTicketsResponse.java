/*
 * Maps the JSON reply to a "my tickets" request into Java objects that Gson fills using the keys
 * named in each @SerializedName. The outer object holds request metadata: uri, method, success
 * flag, HTTP code, host details, execution time and message. It also holds a Params object and a
 * Data wrapper, and Data's "my_tickets" array becomes a list of MyTicket entries. No value is
 * checked or derived: a missing key leaves a reference null and a primitive at 0 or false. Every
 * field is public, so callers may bypass the getters and setters.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only accessors and toString live here, so nothing keeps success, httpCode and message consistent
 * with each other; callers decide which one to trust.
 */
public class ModelMyTicketsResponse {

@SerializedName("uri")
@Expose
public String uri;
@SerializedName("method")
@Expose
public String method;
/**
 * Primitive boolean: a reply without "success" reads as false, the same as an explicit false.
 */
@SerializedName("success")
@Expose
public boolean success;
@SerializedName("host_ip")
@Expose
public String hostIp;
@SerializedName("host_environment")
@Expose
public String hostEnvironment;
/**
 * Primitive int: when "http_code" is missing the field stays 0, so 0 signals an absent code, not a
 * real status.
 */
@SerializedName("http_code")
@Expose
public int httpCode;
/**
 * Kept as text exactly as received; parse it before doing any arithmetic, and expect null if the
 * key is absent.
 */
@SerializedName("request_execution_time_sec")
@Expose
public String requestExecutionTimeSec;
@SerializedName("message")
@Expose
public String message;
/**
 * Null when the reply has no "params" object; check before dereferencing.
 */
@SerializedName("params")
@Expose
public Params params;
/**
 * Null when the reply has no "data" object, so reaching the ticket list needs two null checks:
 * data, then data.myTickets.
 */
@SerializedName("data")
@Expose
public Data data;

public String getUri() {
    return uri;
}

public void setUri(String uri) {
    this.uri = uri;
}

public String getMethod() {
    return method;
}

public void setMethod(String method) {
    this.method = method;
}

public boolean isSuccess() {
    return success;
}

public void setSuccess(boolean success) {
    this.success = success;
}

public String getHostIp() {
    return hostIp;
}

public void setHostIp(String hostIp) {
    this.hostIp = hostIp;
}

public String getHostEnvironment() {
    return hostEnvironment;
}

public void setHostEnvironment(String hostEnvironment) {
    this.hostEnvironment = hostEnvironment;
}

public int getHttpCode() {
    return httpCode;
}

public void setHttpCode(int httpCode) {
    this.httpCode = httpCode;
}

public String getRequestExecutionTimeSec() {
    return requestExecutionTimeSec;
}

public void setRequestExecutionTimeSec(String requestExecutionTimeSec) {
    this.requestExecutionTimeSec = requestExecutionTimeSec;
}

public String getMessage() {
    return message;
}

public void setMessage(String message) {
    this.message = message;
}

public Params getParams() {
    return params;
}

public void setParams(Params params) {
    this.params = params;
}

public Data getData() {
    return data;
}

public void setData(Data data) {
    this.data = data;
}

/**
 * Builds one line by string concatenation; null fields print as "null", and params and data render
 * through their own toString methods.
 */
@Override
public String toString() {
    return "ModelMyTicketsResponse{" +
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
 * Non-static inner class, so creating one directly in Java needs an enclosing instance, as in
 * response.new Data().
 */
public class Data {

    /**
     * The explicit null means a missing or JSON-null "my_tickets" leaves no list at all, while an
     * empty JSON array yields an empty list; callers must tell these apart.
     */
    @SerializedName("my_tickets")
    @Expose
    public List<MyTicket> myTickets = null;

    public List<MyTicket> getMyTickets() {
        return myTickets;
    }

    public void setMyTickets(List<MyTicket> myTickets) {
        this.myTickets = myTickets;
    }

    /**
     * MyTicket does not override toString, so each list element prints as its class name plus a
     * hash code, not its field values.
     */
    @Override
    public String toString() {
        return "Data{" +
                "myTickets=" + myTickets +
                '}';
    }
}

/**
 * One entry of the "my_tickets" array, also a non-static inner class. Of its 22 fields, quantity,
 * ticketId and ticketAvailability are int and is_cancelable is boolean; every other value is
 * stored as a String.
 */
public class MyTicket {

    @SerializedName("voucher_code")
    @Expose
    public String voucherCode;
    @SerializedName("voucher_url")
    @Expose
    public String voucherUrl;
    @SerializedName("date")
    @Expose
    public String date;
    /**
     * The field name keeps the underscore, so its accessors are getOrder_number and
     * setOrder_number.
     */
    @SerializedName("order_number")
    @Expose
    public String order_number;
    /**
     * "count" arrives as text while "quantity" is an int; the code keeps them as separate values
     * and does not relate one to the other.
     */
    @SerializedName("count")
    @Expose
    public String count;
    @SerializedName("quantity")
    @Expose
    public int quantity;
    @SerializedName("ticket_status_text")
    @Expose
    public String ticketStatusText;
    @SerializedName("ticket_status_text_color")
    @Expose
    public String ticketStatusTextColor;
    @SerializedName("ticket_status_bg_color")
    @Expose
    public String ticketStatusBgColor;
    /**
     * The ticket id is numeric, but the itinerary item id below is text, so the two cannot be
     * compared without conversion.
     */
    @SerializedName("ticket_id")
    @Expose
    public int ticketId;
    @SerializedName("itinerary_item_id")
    @Expose
    public String itineraryItemId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("product_code")
    @Expose
    public String productCode;
    @SerializedName("voucher_token")
    @Expose
    public String voucherToken;
    @SerializedName("descriptions")
    @Expose
    public String descriptions;
    @SerializedName("image")
    @Expose
    public String image;
    /**
     * Declared as String: if the reply sends a JSON object or array under this key, or under the
     * similar String fields below, Gson fails with a JsonSyntaxException instead of storing it.
     */
    @SerializedName("ticket_data")
    @Expose
    public String ticketData;
    @SerializedName("booking_reference_code")
    @Expose
    public String bookingReferenceCode;
    @SerializedName("event_question_answers")
    @Expose
    public String eventQuestionAnswers;
    @SerializedName("additional_options")
    @Expose
    public String additionalOptions;
    @SerializedName("no_of_persons_info")
    @Expose
    public String noOfPersonsInfo;
    /**
     * Missing "ticket_availability" leaves 0, which cannot be told apart from a real zero.
     */
    @SerializedName("ticket_availability")
    @Expose
    public int ticketAvailability;
    /**
     * Defaults to false when the key is missing, so an absent flag reads as not cancelable.
     */
    @SerializedName("is_cancelable")
    @Expose
    public boolean is_cancelable;
    @SerializedName("comment")
    @Expose
    public String comment;

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getVoucherUrl() {
        return voucherUrl;
    }

    public void setVoucherUrl(String voucherUrl) {
        this.voucherUrl = voucherUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getTicketStatusText() {
        return ticketStatusText;
    }

    public void setTicketStatusText(String ticketStatusText) {
        this.ticketStatusText = ticketStatusText;
    }

    public String getTicketStatusTextColor() {
        return ticketStatusTextColor;
    }

    public void setTicketStatusTextColor(String ticketStatusTextColor) {
        this.ticketStatusTextColor = ticketStatusTextColor;
    }

    public String getTicketStatusBgColor() {
        return ticketStatusBgColor;
    }

    public void setTicketStatusBgColor(String ticketStatusBgColor) {
        this.ticketStatusBgColor = ticketStatusBgColor;
    }

    public int getTicketId() {
        return ticketId;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public String getItineraryItemId() {
        return itineraryItemId;
    }

    public void setItineraryItemId(String itineraryItemId) {
        this.itineraryItemId = itineraryItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getVoucherToken() {
        return voucherToken;
    }

    public void setVoucherToken(String voucherToken) {
        this.voucherToken = voucherToken;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTicketData() {
        return ticketData;
    }

    public void setTicketData(String ticketData) {
        this.ticketData = ticketData;
    }

    public String getBookingReferenceCode() {
        return bookingReferenceCode;
    }

    public void setBookingReferenceCode(String bookingReferenceCode) {
        this.bookingReferenceCode = bookingReferenceCode;
    }

    public String getEventQuestionAnswers() {
        return eventQuestionAnswers;
    }

    public void setEventQuestionAnswers(String eventQuestionAnswers) {
        this.eventQuestionAnswers = eventQuestionAnswers;
    }

    public String getAdditionalOptions() {
        return additionalOptions;
    }

    public void setAdditionalOptions(String additionalOptions) {
        this.additionalOptions = additionalOptions;
    }

    public String getNoOfPersonsInfo() {
        return noOfPersonsInfo;
    }

    public void setNoOfPersonsInfo(String noOfPersonsInfo) {
        this.noOfPersonsInfo = noOfPersonsInfo;
    }

    public int getTicketAvailability() {
        return ticketAvailability;
    }

    public void setTicketAvailability(int ticketAvailability) {
        this.ticketAvailability = ticketAvailability;
    }

    /**
     * The "is" prefix is added to a field already named is_cancelable, which gives the getter name
     * isIs_cancelable and keeps the bean property name "is_cancelable".
     */
    public boolean isIs_cancelable() {
        return is_cancelable;
    }

    public void setIs_cancelable(boolean is_cancelable) {
        this.is_cancelable = is_cancelable;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}

/**
 * Holds the reply's "params" object, again as a non-static inner class. Keys that start with two
 * underscores map to plain field names; for example, "__session_token" fills sessionToken. Every
 * value, including currency and customer_id, is kept as a String.
 */
public class Params {

    @SerializedName("__company")
    @Expose
    public String company;
    @SerializedName("__platform")
    @Expose
    public String platform;
    @SerializedName("__language")
    @Expose
    public String language;
    @SerializedName("__app_version")
    @Expose
    public String appVersion;
    @SerializedName("__user_id")
    @Expose
    public String userId;
    @SerializedName("__session_id")
    @Expose
    public String sessionId;
    @SerializedName("__session_token")
    @Expose
    public String sessionToken;
    @SerializedName("__location_id")
    @Expose
    public String locationId;
    @SerializedName("__include_alcohol_offers")
    @Expose
    public String includeAlcoholOffers;
    @SerializedName("currency")
    @Expose
    public String currency;
    @SerializedName("__destination_id_viator")
    @Expose
    public String destinationIdViator;
    @SerializedName("__destination_id_ego")
    @Expose
    public String destinationIdEgo;
    @SerializedName("customer_id")
    @Expose
    public String customerId;
    @SerializedName("device_model")
    @Expose
    public String deviceModel;
    @SerializedName("device_os")
    @Expose
    public String deviceOs;
    @SerializedName("__i")
    @Expose
    public String i;


    public String getCompany() {
        return company;
    }


    public void setCompany(String company) {
        this.company = company;
    }


    public String getPlatform() {
        return platform;
    }


    public void setPlatform(String platform) {
        this.platform = platform;
    }


    public String getLanguage() {
        return language;
    }


    public void setLanguage(String language) {
        this.language = language;
    }


    public String getAppVersion() {
        return appVersion;
    }


    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }


    public String getUserId() {
        return userId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getSessionId() {
        return sessionId;
    }


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    public String getSessionToken() {
        return sessionToken;
    }


    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }


    public String getLocationId() {
        return locationId;
    }


    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }


    public String getIncludeAlcoholOffers() {
        return includeAlcoholOffers;
    }


    public void setIncludeAlcoholOffers(String includeAlcoholOffers) {
        this.includeAlcoholOffers = includeAlcoholOffers;
    }


    public String getCurrency() {
        return currency;
    }


    public void setCurrency(String currency) {
        this.currency = currency;
    }


    public String getDestinationIdViator() {
        return destinationIdViator;
    }


    public void setDestinationIdViator(String destinationIdViator) {
        this.destinationIdViator = destinationIdViator;
    }


    public String getDestinationIdEgo() {
        return destinationIdEgo;
    }


    public void setDestinationIdEgo(String destinationIdEgo) {
        this.destinationIdEgo = destinationIdEgo;
    }


    public String getCustomerId() {
        return customerId;
    }


    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }


    public String getDeviceModel() {
        return deviceModel;
    }


    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }


    public String getDeviceOs() {
        return deviceOs;
    }


    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }


    public String getI() {
        return i;
    }


    public void setI(String i) {
        this.i = i;
    }

    /**
     * Prints all sixteen fields in declaration order, including the session id and session token
     * values, so any log line built from it carries them.
     */
    @Override
    public String toString() {
        return "Params{" +
                "company='" + company + '\'' +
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
