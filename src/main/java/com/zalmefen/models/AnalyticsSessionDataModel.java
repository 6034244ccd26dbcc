/*
 * One analytics session stored as an ORMLite row, with its JSON, token and timestamp, keyed by an
 * id the database generates on insert.
 */
package com.zalmefen.models;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class AnalyticsSessionDataModel {

  @DatabaseField
  public String event_session_json;

  @DatabaseField
  public String events_session_token;

  @DatabaseField
  public Date timestamp;

  /**
   * Zero until the row is created, and event rows refer to this value through their own
   * session_info_id.
   */
  @DatabaseField(generatedId = true)
  public int session_info_id;

  /**
   * Returns the id column name, which matches the field name because the annotation sets no
   * explicit column name.
   */
  public static String getIDColumnName()
  {
    return "session_info_id";
  }
  public AnalyticsSessionDataModel(){

  }

  public String getEvent_session_json() {
    return event_session_json;
  }

  public String getEvents_session_token() {
    return events_session_token;
  }

  public int getSession_info_id() {
    return session_info_id;
  }

  public Date getTimestamp() {
    return timestamp;
  }

  public void setEvent_session_json(String event_session_json) {
    this.event_session_json = event_session_json;
  }

  public void setEvents_session_token(String events_session_token) {
    this.events_session_token = events_session_token;
  }

  public void setSession_info_id(int session_info_id) {
    this.session_info_id = session_info_id;
  }

  public void setTimestamp(Date timestamp) {
    this.timestamp = timestamp;
  }

}
