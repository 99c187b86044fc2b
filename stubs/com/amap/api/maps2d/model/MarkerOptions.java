// Stand-in for the AMap 2D map SDK: a marker's position and title.
package com.amap.api.maps2d.model;

public class MarkerOptions {

    private LatLng position;
    private String title;

    // The stand-in draws every marker as a dot centred on its position.
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
