/*
 * One analytics event stored as a database row through ORMLite, holding the event's JSON and the
 * id of the session row it belongs to.
 */
package com.zalmefen.models;

import com.j256.ormlite.field.DatabaseField;

public class AnalyticsEventDataModel {

  //this is to store the proper json object
  @DatabaseField
  public String event_json;

  //this is to store the analytics session id
  @DatabaseField
  public int session_info_id;

  @DatabaseField(generatedId = true)
  public int event_id;

  /**
   * Returns the column name of the session link, which equals the field name and the session
   * model's id column name.
   */
  public static String getRelationIDFieldName()
  {
    return "session_info_id";
  }

  public AnalyticsEventDataModel(){
  }

  public int getEvent_id() {
    return event_id;
  }

  public String getEvent_json() {
    return event_json;
  }

  public int getSession_info_id() {
    return session_info_id;
  }

  public void setEvent_id(int event_id) {
    this.event_id = event_id;
  }

  public void setEvent_json(String event_json) {
    this.event_json = event_json;
  }

  public void setSession_info_id(int session_info_id) {
    this.session_info_id = session_info_id;
  }
}
