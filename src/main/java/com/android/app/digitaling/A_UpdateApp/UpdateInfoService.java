/*
 * Fetches the update description from a fixed endpoint through the shared HttpRequest and passes
 * the raw JSON and URL unchanged to the caller's success. On failure it shows its own toast and
 * does not call the caller's failed. The context must be an Activity, as it is cast for
 * HttpRequest.
 */
package com.android.app.digitaling.A_UpdateApp;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.HttpAPI.HttpRequest;

import org.json.JSONException;

public class UpdateInfoService {

    private Context mContext;

    private HttpInterface mInter;

    public UpdateInfoService(Context context, HttpInterface inter) {
        mContext = context;
        mInter = inter;

    }

    public void getUpDateInfo() {
        HttpRequest.getInstance((Activity)mContext).getHttpRequest("http://app.service.example/api/getAndroid", new HttpInterface() {
            @Override
            public void success(String jsonStr, String currentURL) throws JSONException {

                mInter.success(jsonStr, currentURL);

            }

            @Override
            public void failed() {
                Toast.makeText(mContext, "检查版本出错，请前往应用商店下载", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
