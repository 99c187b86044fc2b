/*
 * Sends the app's HTTP requests through the xUtils client behind a lazily created singleton and
 * reports every outcome through the app's callback interfaces. Each request builds RequestParams,
 * adds the wd query parameter and enables cookies. xUtils success maps to success(), while an
 * error, a cancellation or a JSONException thrown by the caller's success handler maps to
 * failed(). POST bodies are passed through Des4.encode and sent as a single datas field. login,
 * checkLogin and newTrends build their payloads, delegate to these primitives and forward the
 * results. getInstance must run with an Activity before any request so that xUtils is initialised.
 */
package com.android.app.digitaling.HttpAPI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.android.app.digitaling.A_Interface.HttpDownloadInterface;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.Customer.Des4;
import com.android.app.digitaling.Customer.UserManager;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 采用Xutils框架请求网络数据
* */

public class HttpRequest {

    /**
     * Shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static HttpRequest instance = null;

    /**
     * The first call initialises xUtils with the Activity's Application and creates the instance.
     * Later calls return the same instance and ignore the argument.
     */
    public static HttpRequest getInstance(Activity acti){
        if (instance == null){
            x.Ext.init(acti.getApplication());
            instance = new HttpRequest();
        }
        return instance;
    }

    /**
     * GET that can answer twice for the same url: once from the xUtils cache with true and again
     * from the network with false. cacheInter.success must therefore cope with both calls.
     */
    public void getHttpRequestCache(final String url,final HttpInterfaceCache cacheInter){

        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("wd", "xUtils");
        // Cached responses stay valid for one day: 1000 × 60 × 60 × 24 = 86,400,000 ms. The l
        // suffix makes the product a long.
        params.setCacheMaxAge(1000 * 60 * 60 * 24l);
        params.setUseCookie(true);

        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    cacheInter.success(s,url,false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    cacheInter.failed();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                cacheInter.failed();
            }

            @Override
            public void onCancelled(CancelledException e) {
                cacheInter.failed();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String s) {
                // A JSONException from the cached copy is only logged and not reported as failed,
                // because the network result still follows.
                try {
                    cacheInter.success(s,url,true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returning false tells xUtils not to trust the cache, so the network request
                // still runs and onSuccess fires later.
                return false;
            }
        });
    }

    /**
     * Plain GET without caching. hInter.success is called once, or failed() is called on an error,
     * a cancellation or a JSONException from the handler.
     */
    public void getHttpRequest(final String url,final HttpInterface hInter){
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("wd", "xUtils");
        params.setUseCookie(true);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    hInter.success(s,url);
                } catch (JSONException e) {
                    e.printStackTrace();
                    hInter.failed();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                hInter.failed();
            }

            @Override
            public void onCancelled(CancelledException e) {
                hInter.failed();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Encodes postData with Des4 and posts it as the only body field, datas.
     */
    public void postHttpRequest(final String url,String postData,final HttpInterface hInter){

        String encoded = "";
        // If encoding throws, the exception is only logged and the request is still sent with
        // encoded left at its initial value.
        try {
            encoded = Des4.encode(postData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("datas", encoded);
        params.addQueryStringParameter("wd", "xUtils");
        params.setUseCookie(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    hInter.success(s,url);
                } catch (JSONException e) {
                    e.printStackTrace();
                    hInter.failed();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                hInter.failed();
            }

            @Override
            public void onCancelled(CancelledException e) {
                hInter.failed();
            }

            @Override
            public void onFinished() {

            }
        });
    }



    /*
    * 用户登录
    * */
    public void login(final Context context,String uername,String password,final HttpInterface hInter){
        // The payload has only the username and password keys, and postHttpRequest encodes it
        // before sending.
        JSONObject obj = new JSONObject();
        try {
            obj.put("username", uername);
            obj.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = String.valueOf(obj);

         // context must be an Activity because getInstance takes one; any other Context type
         // throws ClassCastException at this cast.
         getInstance((Activity)context).postHttpRequest(HttpAPI.HOST + HttpAPI.LOGIN_URL, jsonStr, new HttpInterface() {
            @Override
            public void success(String result,String currentURL) throws JSONException {
                // Broadcasts the clearremote action before forwarding the result. The reply is not
                // inspected, so this happens on any server answer, including one that rejects the
                // login.
                Intent n = new Intent();        /*清空缓存信息*/
                n.setAction("clearremote");
                context.sendBroadcast(n);

                hInter.success(result,currentURL);
            }

            @Override
            public void failed() {
                hInter.failed();
            }
        });
    }


    /**
     * Sends no credentials of its own; only the cookies enabled by getHttpRequest go with the
     * request, and the reply is forwarded unchanged.
     */
    public void checkLogin(final Context context,final HttpInterface hInterface){
        getInstance((Activity)context).getHttpRequest(HttpAPI.HOST + HttpAPI.CHECK_LOGIN, new HttpInterface() {
            @Override
            public void success(String result,String currentURL) throws JSONException {
                hInterface.success(result,currentURL);
            }

            @Override
            public void failed() {
                hInterface.failed();
            }
        });
    }


    /*获取 personPage 页数据*/
    public void newTrends(final Context context, final HttpInterface hInter){
        // When no email is stored the request is skipped and hInter is never called, so the caller
        // gets neither success nor failed.
        if (UserManager.getEmail(context).length() > 0) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("username", UserManager.getEmail(context));
                obj.put("password", UserManager.getMD5PW(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonStr = String.valueOf(obj);

            // Sends the stored credentials on every call and posts to DATAS_HOST rather than HOST.
            getInstance((Activity) context).postHttpRequest(HttpAPI.DATAS_HOST + HttpAPI.NEWTRENDS_URL, jsonStr, new HttpInterface() {
                @Override
                public void success(String result,String currentURL) throws JSONException {
                    hInter.success(result,currentURL);
                }

                @Override
                public void failed() {
                    hInter.failed();
                }
            });
        }
    }


    /**
     * Posts the raw bytes as a multipart file part named imgFile with type image/jpg. The file
     * name is user_img_ followed by the current time in milliseconds. success receives the upload
     * address as currentURL, because this method takes no url parameter.
     */
    public void uploadHeaderImage(byte[] data, final HttpInterface hInter){

        RequestParams params = new RequestParams(HttpAPI.DATAS_HOST + HttpAPI.UPLOADIMAGE_URL);
        params.addBodyParameter(
                "imgFile",
                data,
                "image/jpg",
                "user_img_" + new Date().getTime() + ".jpg");

        params.setUseCookie(true);
        params.addQueryStringParameter("wd", "xUtils");
        // Multipart encoding is what lets the byte array go out as a file part.
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    hInter.success(result,HttpAPI.DATAS_HOST + HttpAPI.UPLOADIMAGE_URL);
                } catch (JSONException e) {
                    e.printStackTrace();
                    hInter.failed();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hInter.failed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                hInter.failed();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Downloads to App.apk at the root of external storage and forwards start, progress and end to
     * hInter. onFinished runs after success, error or cancellation alike.
     */
    public void downloadRequest(String url, final HttpDownloadInterface hInter){
        RequestParams params = new RequestParams(url);
        // With auto-rename on, xUtils may name the saved file from the server's response, so the
        // final name can differ from App.apk.
        params.setAutoRename(true);
        params.setSaveFilePath(Environment.getExternalStorageDirectory() + "/App.apk");
        params.setUseCookie(true);

        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // success passes no File to hInter, so callers have to locate the saved file
                // themselves.
                hInter.success();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hInter.failed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                hInter.failed();
            }

            @Override
            public void onFinished() {
                hInter.onFinished();
            }

            // The waiting state is not forwarded; only start, loading progress and the end results
            // reach hInter.
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                hInter.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                hInter.onLoading(total,current,isDownloading);
            }
        });


    }



}
