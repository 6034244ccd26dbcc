// Stand-in for Google Maps' Marker (Google Maps cannot run here): a marker on a stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Keeps marker state in plain fields; remove only drops it from the owner list, whereas Google
 * Maps takes the marker off the map.
 */
public final class Marker {
    private final String id;
    private final List<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float zIndex;
    private Object tag;

    public Marker(String id, MarkerOptions options, List<Marker> owner) {
        this.id = id;
        this.owner = owner;
        position = options.position;
        icon = options.icon;
        title = options.title;
        zIndex = options.zIndex;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        owner.remove(this);
    }
}
