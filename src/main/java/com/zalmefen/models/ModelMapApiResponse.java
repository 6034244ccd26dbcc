/*
 * Holds a routes list and a status string. With no @SerializedName, Gson matches the JSON keys
 * "routes" and "status" by field name, and routes stays null when absent.
 */
package com.zalmefen.models;

import java.util.ArrayList;

public class ModelMapApiResponse {


    public ArrayList<ModelMapDirectionRout> getRoutes() {
        return routes;
    }

    public void setRoutes(ArrayList<ModelMapDirectionRout> routes) {
        this.routes = routes;
    }

    public ArrayList<ModelMapDirectionRout> routes;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String status;

}
