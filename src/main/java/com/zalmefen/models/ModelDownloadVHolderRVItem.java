package com.zalmefen.models;

/**
 * Home list row with the "download for offline use" switch.
 */
public class ModelDownloadVHolderRVItem extends ModelIdentifierInfo {

    public String title;
    public boolean enabled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
