package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Cab estimate row of a merchant; price and time are filled in from the Uber estimates.
 */
public class ModelCabServiceDetail implements Serializable {

    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("time")
    @Expose
    public String time;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
