/*
 * Holds a customer's profile as plain data, with public fields, matching getters and setters, and
 * no checks or conversions.
 */
package com.zalmefen.models;

public class ModelUserProfileInfo {

    public String firstname;
    public String lastname;
    /**
     * A primitive int, so it reads 0 until set and is never null.
     */
    public int customer_id;
    public String profile_image;
    public String country_of_residence;
    public String email;
    /**
     * birthdate and formatted_birthdate are independent strings: setting one never updates the
     * other, so both must be set to keep them in step.
     */
    public String birthdate;
    public String formatted_birthdate;
    /**
     * Stored only as a string; nothing in this class opens or checks it.
     */
    public String demographic_web_url;

    public String getBirthdate() {
        return birthdate;
    }

    public String getCountry_of_residence() {
        return country_of_residence;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public String getDemographic_web_url() {
        return demographic_web_url;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getFormatted_birthdate() {
        return formatted_birthdate;
    }

    public String getLastname() {
        return lastname;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setCountry_of_residence(String country_of_residence) {
        this.country_of_residence = country_of_residence;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setDemographic_web_url(String demographic_web_url) {
        this.demographic_web_url = demographic_web_url;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setFormatted_birthdate(String formatted_birthdate) {
        this.formatted_birthdate = formatted_birthdate;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }
}
