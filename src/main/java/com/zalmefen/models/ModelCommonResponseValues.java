/*
 * Status fields shared by API replies: a success flag, a message, an environment name, an HTTP
 * code and a free-form params value.
 */
package com.zalmefen.models;

public class ModelCommonResponseValues {
  /**
   * A Boolean that may be null when absent, and unboxing null in a condition throws.
   */
  public Boolean success;
  public String message;
  public String host_environment;
  /**
   * Primitive, so a missing code reads as 0.
   */
  public int http_code;
  public Object params;
  public Boolean getSuccess() {
    return success;
  }

  public void setSuccess(Boolean success) {
    this.success = success;
  }

  public String getHost_environment() {
    return host_environment;
  }

  public int getHttp_code() {
    return http_code;
  }

  public String getMessage() {
    return message;
  }

  public Object getParams() {
    return params;
  }

  public void setHost_environment(String host_environment) {
    this.host_environment = host_environment;
  }

  public void setHttp_code(int http_code) {
    this.http_code = http_code;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setParams(Object params) {
    this.params = params;
  }
}
