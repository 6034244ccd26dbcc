/*
 * Holds a countries API reply: status fields beside a nested Countries object whose list carries
 * CountryItemModel entries, read and written through plain getters and setters.
 */
package com.zalmefen.models;

import java.util.ArrayList;

public  class ModelCountriesApiResponce {

    /**
     * Kept as a String rather than a boolean, so callers compare its text instead of testing it
     * directly.
     */
    public String success;
    public String cmd;
    public int http_response;
    public int code;
    public String message;
    public Countries data;

    public String getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
    }

    public Countries getData() {
        return data;
    }

    public int getHttp_response() {
        return http_response;
    }

    public String getMessage() {
        return message;
    }


    public String getSuccess() {
        return success;
    }


    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Countries data) {
        this.data = data;
    }

    public void setHttp_response(int http_response) {
        this.http_response = http_response;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Non-static inner class, so code that builds one with new needs an enclosing
     * ModelCountriesApiResponce instance.
     */
    public class Countries
    {

       /**
        * Stays null until it is set or filled in, so callers must check it before iterating.
        */
       public ArrayList<CountryItemModel> countries;

        public ArrayList<CountryItemModel> getCountries() {
            return countries;
        }

        public void setCountries(ArrayList<CountryItemModel> countries) {
            this.countries = countries;
        }
    }
}
