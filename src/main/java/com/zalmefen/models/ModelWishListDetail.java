/*
 * ORMLite entity: each @DatabaseField becomes a column, rows are written through the setters, and
 * the stored text is read back through getDataString. The two static methods return column names
 * for queries.
 */
package com.zalmefen.models;

import com.j256.ormlite.field.DatabaseField;

/**
 * Stored merchant detail reply of a favourite, for offline viewing. dataID is the favourite's id
 * and dataString the gzip+Base64 reply text.
 */
public class ModelWishListDetail {

    /**
     * Primary key, so two rows cannot share a dataID. language and userID are not part of the key,
     * so one id holds at most one stored reply.
     */
    @DatabaseField(id = true)
    public String dataID;
    @DatabaseField
    public String language;
    @DatabaseField
    public String dataSource;
    @DatabaseField
    public int userID;
    @DatabaseField
    public String dataString;

    /**
     * Returns the field name, which ORMLite uses as the column name when none is given. If the
     * field is renamed without updating this string, queries that use it break.
     */
    public static String dataIdColumnName() {
        return "dataID";
    }

    /**
     * Same rule as dataIdColumnName: the string must match the userID field name.
     */
    public static String userIDColumnName() {
        return "userID";
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }
}
