/*
 * Job detail page built on BasewebFragment: it adds a bottom bar with refresh and collect actions,
 * a JavaScript bridge named jsObj, and a WebViewClient that turns custom link markers into app
 * screens. The base class calls configSoming and confingWebView before the first load, so the bar,
 * bridge and client are ready when the page starts. When a page finishes, images are unblocked,
 * the refresh spinner stops and page scripts run. The page's title is then requested through jsObj
 * for sharing, and the follow button is wired to jsObj.follow, which posts the follow request. The
 * collect action posts the item id taken from the intent extras.
 */
package com.android.app.digitaling.WebController;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JobwebFragment extends BasewebFragment implements View.OnClickListener {
    /**
     * Refresh button; it also carries the spinning animation started on setup and on each refresh.
     */
    ImageButton refreshBtn;

    @Override
    public void configSoming() {
        super.configSoming();

        configBottomBar();
        configJSInterface();
    }

    /**
     * share_title stays empty until the page reports its title through jsObj, so sharing before
     * the first page finishes only shows a loading toast.
     */
    public void menuItemClicked() {
        if (share_title == null || share_title.length() == 0) {
            Toast.makeText(getContext(), "网页正在加载中", Toast.LENGTH_SHORT).show();
        } else {
            Constant.showShare(getContext(), "招聘: " + share_title, share_url, share_icon);
        }
    }

    private void configBottomBar() {
        // The bar is inflated without a parent and then added to the placeholder layout from the
        // base fragment's layout.
        RelativeLayout bottomLayout = (RelativeLayout) baseV.findViewById(R.id.bottomlinearLayout);
        View bottomBar = LayoutInflater.from(getContext()).inflate(R.layout.bottombar1_web, null);
        bottomLayout.addView(bottomBar);
        refreshBtn = (ImageButton) bottomBar.findViewById(R.id.refreshbuttton);
        LinearLayout collectLayout = (LinearLayout) bottomBar.findViewById(R.id.collectlayout);
        refreshBtn.setOnClickListener(this);
        collectLayout.setOnClickListener(this);

        // The spinner starts here, before the page loads, and onPageFinished stops it.
        configAnimate();
    }

    private void configJSInterface() {
        // Page JavaScript reaches these methods as window.jsObj; the anonymous BottomInterface
        // forwards them to this fragment.
        myWebView.addJavascriptInterface(new JSInterface(new JSInterface.BottomInterface() {
            @Override
            public void followPeoOrCom(String type, String mId) {
                // The argument order flips here: the bridge passes (type, id) while
                // carePeopleWithData takes (id, type).
                JobwebFragment.this.carePeopleWithData(mId, type);
            }

            @Override
            public void getCurTitle(String title) {
                // Keeps the text before the first "_招聘_" marker and appends a suffix, e.g.
                // "A_招聘_B" becomes "A_资讯网"; a title without the marker is kept whole.
                share_title = title.split("_招聘_")[0] + "_资讯网";
            }
        }), "jsObj");
    }

    private void configAnimate() {
        // Spins about the button's centre once per second; a repeat count of 1000 gives 1001 runs,
        // about 1001 seconds, if it is never cleared.
        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(1000);
        animation.setFillAfter(false);

        refreshBtn.setAnimation(animation);
        animation.startNow();
    }

    private void stopAnimate() {
        refreshBtn.clearAnimation();
    }

    @Override
    public void confingWebView() {
        super.confingWebView();
        // Installs this fragment's WebViewClient; the base class sets none.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Images are unblocked and the spinner stopped first, then the page scripts that
                // need the finished document run, then the title request whose answer comes back
                // through jsObj.getTitle.
                myWebView.getSettings().setBlockNetworkImage(false);
                stopAnimate();
                addWebJs();
                //在此处添加分享参数
                getCurrentTitle();
                carePeoOrCom();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Each branch tests whether a marker occurs in the URL: split yields more than one
                // piece only when the marker has text after it, because trailing empty strings are
                // dropped. The first match wins, in the order 404, company, login, conlink,
                // report, detail.
                if (url.split("error:404").length > 1) {
                    getActivity().onBackPressed();
                } else if (url.split("company:").length > 1) {
                    String[] strArr = url.split("company:")[1].split("/");
                    Intent subIntent = new Intent(getActivity(), DetailActivity.class);
                    subIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL); // company:// type = 6
                    subIntent.putExtra(CompanyFragment.CID_TAG, strArr[strArr.length - 1]);
                    startActivity(subIntent);
                } else if (url.split("login:").length > 1) {
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.LOGIN_DETAIL); // login:// type = 8
                    startActivity(intent);
                } else if (url.split("conlink:").length > 1) {
                    // Everything after the conlink: marker is handed to the system as a URI for
                    // any app that can view it.
                    String path = url.split("conlink:")[1];
                    Uri uri = Uri.parse(path);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if (url.split("report:").length > 1) {
                    // Fields separated by @_@ are joined with & into a query appended to the
                    // report URL, e.g. "a@_@b@_@c" becomes "a&b&c".
                    String[] tmpArr = url.split("report:")[1].split("@_@");
                    String subStr = "";

                    for (int i = 0; i < tmpArr.length; i++) {
                        if (i == tmpArr.length - 1) {
                            subStr = subStr + tmpArr[i];
                            break;
                        }
                        subStr = subStr + tmpArr[i] + "&";
                    }

                    Intent reportIntent = new Intent(getActivity(), DetailActivity.class);
                    reportIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.WEBVIEW_DETAIL); // report:// type = 4
                    reportIntent.putExtra(DetailwebFragment.WEB_URL,
                            HttpAPI.REPORT_URL + subStr);
                    startActivity(reportIntent);
                } else if (url.split("detail:").length > 1) {
                    // the third "@_@" field of the query carries the cover image url
                    String type = "job";

                    String path = url.split("detail:")[1];
                    String[] tmpArr = Uri.decode(path).split("[?]");
                    String[] urlArr = tmpArr[0].split("/");
                    String idStr = urlArr[urlArr.length - 1].split(".html")[0];
                    String[] paramArr = tmpArr.length > 1 ? tmpArr[1].split("@_@") : new String[0];

                    // The cover is read only when there are at least three @_@ fields, "img" in
                    // the example above; otherwise the icon extra is empty.
                    String coverStr = paramArr.length > 2 ? paramArr[2].split("cover=", -1)[1] : "";

                    // The new screen gets the same three extras that BasewebFragment reads, so it
                    // opens another job page.
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.JOBWEB_DETAL);
                    intent.putExtra(BasewebFragment.TYPE_TAG, type);
                    intent.putExtra(BasewebFragment.APID_TAG, idStr);
                    intent.putExtra(BasewebFragment.ICON_TAG, coverStr);
                    startActivity(intent);
                }

                // Always true: the WebView never navigates by itself, and a URL with no known
                // marker is ignored.
                return true;
            }
        });
    }

    public static class JSInterface {
        private BottomInterface mBInterface;

        public interface BottomInterface {
            void getCurTitle(String title);

            void followPeoOrCom(String type, String mId);
        }

        public JSInterface(BottomInterface Binterface) {
            mBInterface = Binterface;
        }

        @JavascriptInterface
        public void getTitle(String title) {
            mBInterface.getCurTitle(title);
        }

        @JavascriptInterface
        public void follow(String type, String mId) {
            mBInterface.followPeoOrCom(type, mId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refreshbuttton:
                // Restarts the spinner; onPageFinished after the reload stops it again.
                configAnimate();
                myWebView.reload();
                break;
            case R.id.collectlayout:
                String currentUrl = HttpAPI.DATAS_HOST + HttpAPI.COLLECTJOB_URL;
                collectRequest(currentUrl);
                break;
        }
    }

    /**
     * Posts {conId: apid}; isSuccess "1", "2" and "3" show saved, already saved and collection
     * full toasts, and any other value or a failed request shows a failure toast.
     */
    private void collectRequest(String url) {
        final JSONObject obj = new JSONObject();

        try {
            obj.put("conId", apid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = String.valueOf(obj);
        HttpRequest.getInstance(getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                JSONObject object = new JSONObject(response);
                String isSuccess = object.getString("isSuccess");

                switch (isSuccess) {
                    case "1": {
                        Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case "2": {
                        Toast.makeText(getActivity(), "收藏过了", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case "3": {
                        Toast.makeText(getActivity(), "收藏夹已满", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default: {
                        Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }

            @Override
            public void failed() {
                Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
