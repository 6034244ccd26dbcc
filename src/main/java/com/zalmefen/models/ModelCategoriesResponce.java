/*
 * Wraps a categories API reply: status fields, a nested data object carrying the category list,
 * and a map for extra named values added through setAdditionalProperty.
 */
package com.zalmefen.models;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelCategoriesResponce {

  /**
   * Kept apart from http_code; getCode and setCode read and write http_code, not this field.
   */
  public Integer httpResponse;
  public ModeCategoriesData data;
  /**
   * Starts empty and is returned live, so changes made through the getter land in this object.
   */
  public Map<String, Object> additionalProperties = new HashMap<String, Object>();
  public Boolean success;
  public String message;
  public Integer http_code;
  public String host_environment;

  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  public Integer getCode() {
    return http_code;
  }

  public ModeCategoriesData getData() {
    return data;
  }

  public Integer getHttpResponse() {
    return this.httpResponse;
  }

  public String getMessage() {
    return message;
  }

  public Boolean getSuccess() {
    return success;
  }

  public void setAdditionalProperty(String name, Object value) {
    this.additionalProperties.put(name, value);
  }

  public void setCode(Integer code) {
    this.http_code = code;
  }

  public void setData(ModeCategoriesData data) {
    this.data = data;
  }

  public void setHttpResponse(Integer httpResponse) {
    this.httpResponse = httpResponse;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setSuccess(Boolean success) {
    this.success = success;
  }

  /**
   * An inner, non-static class, so each instance holds a reference to an enclosing response.
   */
  public class ModeCategoriesData {

    public List<ModelCategoryItem> categories = null;

    public List<ModelCategoryItem> getCategories() {
      return categories;
    }

    public void setCategories(List<ModelCategoryItem> categories) {
      this.categories = categories;
    }
  }

}
