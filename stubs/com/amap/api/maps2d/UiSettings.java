// Stand-in for the AMap 2D map SDK: the map's gesture and control switches (not acted on).
package com.amap.api.maps2d;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }
}
