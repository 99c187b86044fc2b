// Stand-in for the AMap 2D map SDK: a marker's position (its title is not shown).
package com.amap.api.maps2d.model;

public class MarkerOptions {

    private LatLng position;

    // The stand-in draws every marker as a dot centred on its position.
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
