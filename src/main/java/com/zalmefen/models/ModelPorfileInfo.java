package com.zalmefen.models;

/**
 * One row of the profile's info section; action is one of tutorial, vip_key, notifications or web
 * (web opens url).
 */
public class ModelPorfileInfo {

    public String uid;
    public String title;
    public String action;
    public String url;

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
