/*
 * Describes one stored redemption as a row for the ORMLite database library, with one column per
 * annotated field and a primary key the database generates. Almost every value, including
 * quantity, coordinates and ids, is kept as text, while isSync is an int. The static methods
 * return column names as strings for queries built elsewhere, and they work only because ORMLite
 * names each column after its field by default. ORMLite builds objects through Java's implicit
 * no-argument constructor when it reads rows, so that constructor must stay available.
 */
package com.zalmefen.models;

import com.j256.ormlite.field.DatabaseField;

public class ModelRedeemptionValues {

    /**
     * generatedId makes the database assign this key when a row is created. A new object leaves id
     * at 0, and ORMLite writes the assigned value back into the field after the insert.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String purchase_id;

    @DatabaseField
    public String user_id;

    @DatabaseField
    public String offer_id;

    @DatabaseField
    public String session_token;

    @DatabaseField
    public String product_id;

    @DatabaseField
    public String transaction_id;

    @DatabaseField
    public String redemption_time;

    /**
     * Quantity is stored as text, so the caller must parse it before any arithmetic. Text order
     * also differs from number order, for example "10" sorts before "9".
     */
    @DatabaseField
    public String quantity;

    @DatabaseField
    public String merchant_pin;

    /**
     * Latitude and longitude are text columns too, so range checks or distance math need parsing
     * first.
     */
    @DatabaseField
    public String lat;

    @DatabaseField
    public String lng;

    @DatabaseField
    public String language;

    @DatabaseField
    public String time_zone;

    @DatabaseField
    public String currency;

    @DatabaseField
    public String merchant_id;

    @DatabaseField
    public String outlet_id;

    @DatabaseField
    public String redeemption_ref_no;

    /**
     * An int column, unlike the text flags that follow it; the code that calls setIsSync decides
     * which numbers mean what.
     */
    @DatabaseField
    public int isSync;

    /**
     * Kept as a String, unlike isSync, so any test of this flag must be a text comparison.
     */
    @DatabaseField
    public String is_reattempt;

    /**
     * The column takes the field name with its two leading underscores, even though the accessors
     * below drop them.
     */
    @DatabaseField
    public String __destination_id_ego;

    @DatabaseField
    public String __destination_id_viator;

    @DatabaseField
    public String isshared;

    public String getIsshared() {
        return isshared;
    }

    public void setIsshared(String isshared) {
        this.isshared = isshared;
    }

    /**
     * Accessor names differ from the field and column name, so a search for __destination_id_ego
     * will not find these methods.
     */
    public String getDestinationIdEgo() {
        return __destination_id_ego;
    }

    public void setDestinationIdEgo(String __destination_id_ego) {
        this.__destination_id_ego = __destination_id_ego;
    }

    public String getDestinationIdViator() {
        return __destination_id_viator;
    }

    public void setDestinationIdViator(String __destination_id_viator) {
        this.__destination_id_viator = __destination_id_viator;
    }


    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public String getIs_reattempt() {
        return is_reattempt;
    }

    public void setIs_reattempt(String is_reattempt) {
        this.is_reattempt = is_reattempt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPurchase_id() {
        return purchase_id;
    }

    public void setPurchase_id(String purchase_id) {
        this.purchase_id = purchase_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getRedemption_time() {
        return redemption_time;
    }

    public void setRedemption_time(String redemption_time) {
        this.redemption_time = redemption_time;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMerchant_pin() {
        return merchant_pin;
    }

    public void setMerchant_pin(String merchant_pin) {
        this.merchant_pin = merchant_pin;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(String outlet_id) {
        this.outlet_id = outlet_id;
    }

    public String getRedeemption_ref_no() {
        return redeemption_ref_no;
    }

    public void setRedeemption_ref_no(String redeemption_ref_no) {
        this.redeemption_ref_no = redeemption_ref_no;
    }

    /**
     * Must match the field name redeemption_ref_no exactly, spelling included, because ORMLite
     * derives the column name from the field. If the field is renamed without changing this
     * string, queries using it will name a column that no longer exists.
     */
    public static String getRefNoColumnName() {
        return "redeemption_ref_no";
    }

    /**
     * Same rule as getRefNoColumnName: this string has to stay equal to the transaction_id field
     * name.
     */
    public static String getTransactionColumnName() {
        return "transaction_id";
    }

    /**
     * Returns a column name too, despite Title in its name, and it must equal the merchant_id
     * field name.
     */
    public static String getMerchantIDTitle() {
        return "merchant_id";
    }
}
