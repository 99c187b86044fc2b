/*
 * Hosts a WebView page for an article, project or job item, chosen by string extras on the host
 * activity's intent. onCreateView inflates the layout and sets up the WebView with a progress bar
 * fed by a WebChromeClient. It then reads the type, id and icon extras and calls the configSoming
 * and confingWebView hooks. Only after those does configCookieAndUrl build the page URL, copy
 * stored cookies into the WebView cookie manager and load the page. Subclasses override the two
 * empty hooks, so their code runs once the views and extras exist but before the first load; the
 * JavaScript helpers and the follow request are left for subclasses to call.
 */
package com.android.app.digitaling.WebController;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.LeadController.LeadActivity;
import com.android.app.digitaling.R;

import java.net.HttpCookie;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.cookie.DbCookieStore;

public class BasewebFragment extends Fragment {
    /**
     * Intent extra keys for the item type, item id and share icon read in onCreateView;
     * JobwebFragment puts the same keys on the intent when it opens another job page.
     */
    public static final String TYPE_TAG = "com.example.appdev.testdemo.WebView.TYPE";
    public static final String APID_TAG = "com.example.appdev.testdemo.WebView.APJID";
    public static final String ICON_TAG = "com.example.appdev.testdemo.WebView.ICON";

    protected View baseV;
    protected WebView myWebView;

    protected String type;
    /**
     * Page URL built in configCookieAndUrl; it is also the URL the copied cookies are set against.
     */
    String webUrl = "";
    String apid;
    protected ProgressBar proBar;
    UserManager manager = UserManager.getInstance();
    /**
     * share_title is never set here and is filled by a subclass from the page title, share_url is
     * set alongside webUrl, and share_icon comes from the ICON_TAG extra.
     */
    String share_title;
    String share_url;
    String share_icon;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // When the fragment is being recreated from saved state, the app starts LeadActivity and
        // kills its own process instead of rebuilding this page.
        if (savedInstanceState != null) {
            Intent mainIntent = new Intent(getActivity(), LeadActivity.class);
            getActivity().startActivity(mainIntent);
            Process.killProcess(Process.myPid());
        }


        baseV = inflater.inflate(R.layout.fragment_baseweb, container, false);
        myWebView = (WebView) baseV.findViewById(R.id.mywebView);
        proBar = (ProgressBar) baseV.findViewById(R.id.progressbar);

        // JavaScript must be on for the javascript: calls below; network images start blocked and
        // JobwebFragment lifts the block in onPageFinished.
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(true);

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears for any lower value, so a reload shows it
                // again.
                if (newProgress == 100) {
                    proBar.setVisibility(View.GONE);
                } else {
                    if (proBar.getVisibility() == View.GONE)
                        proBar.setVisibility(View.VISIBLE);
                    proBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Extras come from the host activity's intent, not from fragment arguments, so the
        // fragment shows whatever item its activity was started with.
        Intent intent = getActivity().getIntent();
        type = intent.getStringExtra(TYPE_TAG);
        apid = intent.getStringExtra(APID_TAG);
        share_icon = intent.getStringExtra(ICON_TAG);

        // The hooks run before configCookieAndUrl so that a subclass's WebViewClient and
        // JavaScript interface are installed before the page starts loading.
        configSoming();
        confingWebView();
        configCookieAndUrl();

        return baseV;
    }

    /**
     * Subclass hook, empty here; called after the views exist and the extras are read.
     */
    public void configSoming() {
    }

    private void configCookieAndUrl() {
        String urlType = "";

        // Maps the singular type to the plural path segment, e.g. type "job" with apid "42" makes
        // the URL path /jobs/42.html followed by the query.
        switch (type) {
            case "article":
                urlType = "articles";
                break;
            case "project":
                urlType = "projects";
                break;
            case "job":
                urlType = "jobs";
                break;
        }

        webUrl = "http://app.service.example/" + urlType + "/" + apid + ".html?plat=ios";
        share_url = "http://app.service.example/" + urlType + "/" + apid + ".html?plat=ios";

        // Every cookie held by the xUtils DbCookieStore is copied into the WebView's CookieManager
        // as a "name=value; domain=..." string set against webUrl, so the page request carries the
        // cookies the app's HTTP layer has stored.
        List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
        for (int i = 0; i < cookies.size(); i++) {
            HttpCookie cookie = cookies.get(i);
            String cookieString = cookie.getName() + "=" + cookie.getValue() +
                    "; domain=" + cookie.getDomain();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(webUrl, cookieString);
        }

        myWebView.loadUrl("javascript:relation.follow()");

        myWebView.loadUrl(webUrl);
    }

    /**
     * Second subclass hook, also empty; runs after configSoming and before the page load.
     */
    public void confingWebView() {
    }

    /**
     * Calls page-side scripts by name; they exist only once a page that defines them has loaded,
     * which is why JobwebFragment calls this from onPageFinished.
     */
    public void addWebJs() {
        myWebView.loadUrl("javascript:common.popupImgs()");
        myWebView.loadUrl("javascript:linkUrl.content()");
        myWebView.loadUrl("javascript:relation.follow()");
    }

    /**
     * Asks the page to send its document title, read with jQuery, back through the jsObj
     * interface's getTitle; the title arrives later on that interface, not as a return value.
     */
    public void getCurrentTitle() {
        myWebView.loadUrl("javascript:window.jsObj.getTitle($(document).attr('title'))");
    }

    /**
     * Injected script: finds the #follows element and, when the second class name of its first <i>
     * child is icon_follow or icon_home, binds a click that calls jsObj.follow with #rType's value
     * (or 1 when that is empty) and #publisher's value.
     */
    public void carePeoOrCom() {
        myWebView.loadUrl("javascript:(function(){var subObj = document.getElementById(\"follows\");var val = subObj.getElementsByTagName(\"i\")[0];var test = val.className;var array=test.split(\" \");if (array[1] == \"icon_follow\" || array[1] == \"icon_home\"){subObj.onclick=function()  {window.jsObj.follow($(\"#rType\").val()?$(\"#rType\").val():1,$(\"#publisher\").val());  }}})()");
    }

    /**
     * Posts {relationType, rfId} as JSON to the follow endpoint; isSuccess "1" shows a success
     * toast and reloads the page so the follow state is redrawn by the server, while any other
     * value or a failed request shows the failure toast.
     */
    public void carePeopleWithData(String uId, String type) {
        String carePeopleURL = HttpAPI.DATAS_HOST + HttpAPI.CAREPEOPLE_URL;
        final JSONObject obj = new JSONObject();
        try {
            obj.put("relationType", type);
            obj.put("rfId", uId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = String.valueOf(obj);
        HttpRequest.getInstance(getActivity()).postHttpRequest(carePeopleURL, jsonStr, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                // A response without isSuccess makes getString throw JSONException, which success
                // declares and passes to the caller of this callback.
                JSONObject object = new JSONObject(response);

                if (object.getString("isSuccess").equals("1")) {
                    Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                    //通过刷新网页显示关注状态
                    myWebView.reload();
                } else {
                    Toast.makeText(getActivity(), "关注失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failed() {
                Toast.makeText(getActivity(), "关注失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
