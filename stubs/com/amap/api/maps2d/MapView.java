// Stand-in for the AMap 2D map SDK: a plain view drawing a background and a dot for each marker.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

public class MapView extends View {

    private final AMap map = new AMap(this);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        dotPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    /**
     * These lifecycle calls are empty. The AMap SDK's MapView needs them to create, resume, pause
     * and free its map, while this view has nothing to manage.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public AMap getMap() {
        return map;
    }

    // Pixels per degree: the whole world is 256 pixels wide at zoom 0 and doubles with each level.
    private double scale() {
        return 256 * Math.pow(2, map.getCameraPosition().zoom) / 360;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraPosition camera = map.getCameraPosition();
        for (MarkerOptions marker : map.getMarkers()) {
            float x = (float) (getWidth() / 2f + (marker.getPosition().longitude - camera.target.longitude) * scale());
            float y = (float) (getHeight() / 2f - (marker.getPosition().latitude - camera.target.latitude) * scale());
            canvas.drawCircle(x, y, 6 * getResources().getDisplayMetrics().density, dotPaint);
        }
    }

    // A tap reports the point under the finger.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.onMapClickListener != null) {
            CameraPosition camera = map.getCameraPosition();
            map.onMapClickListener.onMapClick(new LatLng(
                    camera.target.latitude - (event.getY() - getHeight() / 2f) / scale(),
                    camera.target.longitude + (event.getX() - getWidth() / 2f) / scale()));
        }
        return true;
    }

    // A click without a touch point (accessibility, tests) reports the centre of the map.
    @Override
    public boolean performClick() {
        super.performClick();
        if (map.onMapClickListener != null) {
            map.onMapClickListener.onMapClick(map.getCameraPosition().target);
        }
        return true;
    }
}
