/*
 * Full-screen map for one company's position. The caller passes latitude, longitude and name as
 * string extras under the MAP_* keys, and onCreate parses them. configMapView then drops a titled
 * marker at that point and centers the camera on it. The MapView needs every activity lifecycle
 * call, so onResume, onPause, onSaveInstanceState and onDestroy forward to it. Two buttons either
 * re-center on the company or close the screen.
 */
package com.android.app.digitaling.CompanyController;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.app.digitaling.LeadController.LeadActivity;
import com.android.app.digitaling.R;

public class EnlargemapActivity extends Activity implements View.OnClickListener{
    /**
     * Intent extra keys; the values must be strings, since onCreate reads them with getStringExtra
     * and parses the coordinates with Double.valueOf.
     */
    public static String MAP_LAT = "com.example.appdev.digitaling.CompanyController.MAP_LAT";
    public static String MAP_LNG = "com.example.appdev.digitaling.CompanyController.MAP_LNG";
    public static String MAP_NAME = "com.example.appdev.digitaling.CompanyController.MAP_NAME";

    private MapView mapView;

    private AMap aMap;

    double lat = 0;
    double lng = 0;
    String comName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated from saved state, it launches LeadActivity and ends the
        // whole process, so a restored instance never reaches the map setup below.
        if (savedInstanceState != null){
            Intent intent = new Intent(this, LeadActivity.class);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        setContentView(R.layout.activity_enlargemap);

        lat = Double.valueOf(getIntent().getStringExtra(MAP_LAT));
        lng = Double.valueOf(getIntent().getStringExtra(MAP_LNG));
        comName = getIntent().getStringExtra(MAP_NAME);

        ImageButton locationBtn = (ImageButton)findViewById(R.id.locationimagevutton);
        ImageButton closeBtn = (ImageButton) findViewById(R.id.closeimagebutton);

        locationBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.map);
        // The saved state goes to the map's own onCreate before configMapView asks it for the map.
        mapView.onCreate(savedInstanceState);
        configMapView();
    }

    private void configMapView() {
        aMap = mapView.getMap();

        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Zoom is set first and the center afterwards, so the map opens at level 14 on the marker;
        // the 0.5/0.5 anchor puts the icon's center on the point.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(new LatLng(lat,lng)).title(comName));

        LatLng marker1 = new LatLng(lat,lng);
        //设置中心点
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.locationimagevutton:

                // Only changeLatLng is applied, so re-centering keeps whatever zoom the user has
                // set.
                LatLng marker1 = new LatLng(lat,lng);
                //设置中心点
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
                break;
            case R.id.closeimagebutton:

                finish();
                break;
        }
    }
}
