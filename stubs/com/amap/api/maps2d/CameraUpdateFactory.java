// Stand-in for the AMap 2D map SDK: makes camera changes (zoom levels kept within 3..19).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(p -> new CameraPosition(p.target, Math.max(3, Math.min(19, p.zoom + amount))));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(p -> new CameraPosition(p.target, Math.max(3, Math.min(19, zoom))));
    }

    public static CameraUpdate changeLatLng(final LatLng latLng) {
        return new CameraUpdate(p -> new CameraPosition(latLng, p.zoom));
    }
}
