/*
 * Shows one image full screen. onCreate reads the address from the IMG_URL extra and lets xUtils
 * load it into enlargeimageview, scaled with FIT_CENTER. Any tap on the image finishes the
 * activity.
 */
package com.android.app.digitaling.WebController;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.app.digitaling.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 全屏显示 IMG_URL 的图片，点击关闭
 */
public class EnlargeimagevActivity extends Activity implements View.OnClickListener {
    /**
     * Callers put the image address in the starting Intent under this key. onCreate reads it with
     * getStringExtra, so a missing extra passes null as the address.
     */
    public static String IMG_URL = "com.example.appdev.digitaling.WebController.IMG_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlargeimage);

        ImageView imageV = (ImageView) findViewById(R.id.enlargeimageview);
        imageV.setOnClickListener(this);

        ImageOptions options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_CENTER).build();
        x.image().bind(imageV, getIntent().getStringExtra(IMG_URL), options);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
