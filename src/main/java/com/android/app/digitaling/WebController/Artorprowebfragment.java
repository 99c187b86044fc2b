/*
 * Hosts an article or project page in the inherited WebView and adds a native bottom bar with
 * refresh, comment, collect and like-or-score controls. When a page finishes loading, the
 * WebViewClient injects javascript: calls that read hidden page values and pass them back through
 * the JSInterface bound as "jsObj". Each of those calls is relayed to the BottomInterface built in
 * configJSInterface, which moves UI work onto the main thread to update counters or open score
 * overlays. Links the page tries to open are caught by custom markers and turned into
 * DetailActivity intents. Like, score and collect actions post JSON carrying the inherited content
 * id apid, and type ("article" or "project") picks labels, endpoints and which count is fetched.
 */
package com.android.app.digitaling.WebController;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses fields inherited from BasewebFragment (myWebView, baseV, type, apid, manager and the
 * share_* values). configSoming must run before any callback or click handler here, because they
 * all use the views it creates.
 */
public class Artorprowebfragment extends BasewebFragment implements View.OnClickListener {

    /**
     * Also carries the spinning animation while a page loads; stopAnimate clears it when
     * onPageFinished fires.
     */
    private ImageButton refreshBtn;                       //刷新按钮
    /**
     * For articles likeOrScoreTextV holds the like count and is parsed as an integer by
     * zanArticle; for projects it holds a label plus the current score.
     */
    private TextView comCountTextV,colCountTextV,likeOrScoreTextV;         //评论数量，收藏量的控件

    /**
     * Created once on first use and kept; later score taps only make it visible again.
     */
    private MakeScoreView makeScoreView;                    //前台评分view
    /**
     * Rebuilt on every configShowScoreView call; the field points at the newest instance, which is
     * the one its close button hides.
     */
    private ShowScoreView showScoreView;                    //已经评分的view

    @Override
    public void configSoming()
    {
        // The base setup runs first; the two steps below then use the inherited baseV and
        // myWebView.
        super.configSoming();
        configBottomBar();                                  //设置底部BottomBar
        // Registers the "jsObj" bridge that every injected javascript: URL in this class calls
        // back into.
        configJSInterface();                                //配置与JS对象绑定的JavaInterface
    }

    public void menuItemClicked(){
        // share_title is set only by getTitleFinished after a page has loaded, so until then a
        // toast asks the user to wait instead of opening the share sheet.
        if (share_title == null || share_title.length() == 0)
        {
            Toast.makeText(getContext(),"网页正在加载中",Toast.LENGTH_SHORT).show();
        }
        else
        {
            Constant.showShare(getContext(), share_title, share_url, share_icon);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView's own onPause is looked up and invoked by name through reflection; any
        // failure is only printed, so the fragment's pause still completes.
        try {
            myWebView.getClass()
                    .getMethod("onPause").invoke(myWebView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Mirrors onPause: resumes the WebView by reflection, and any failure is only printed.
            myWebView.getClass()
                    .getMethod("onResume").invoke(myWebView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    private void configBottomBar() {
        RelativeLayout bottomLayout = (RelativeLayout)baseV.findViewById(R.id.bottomlinearLayout);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then attached to bottomlinearLayout, so the bar's root
        // does not receive layout params from that container during inflation.
        View bottomBar = inflater.inflate(R.layout.bottombar_web,null);
        bottomLayout.addView(bottomBar);

        comCountTextV = (TextView)bottomBar.findViewById(R.id.commentcounttextview);
        colCountTextV = (TextView)bottomBar.findViewById(R.id.collectcounttextview);
        likeOrScoreTextV = (TextView)bottomBar.findViewById(R.id.likeorscoretextview);
        ImageView likeOrScoreIV = (ImageView)bottomBar.findViewById(R.id.likeorscoreimageview);
        refreshBtn = (ImageButton)bottomBar.findViewById(R.id.refreshbuttton);
        LinearLayout commentLayout = (LinearLayout)bottomBar.findViewById(R.id.commentlayout);
        LinearLayout collectLayout = (LinearLayout)bottomBar.findViewById(R.id.collectlayout);
        LinearLayout likeOrScoreLayout = (LinearLayout)bottomBar.findViewById(R.id.likeorscorelayout);
        // All four controls share onClick, which tells them apart by view id.
        refreshBtn.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        likeOrScoreLayout.setOnClickListener(this);

        // Projects hide the like icon and show a fixed score label, which getCurScore later
        // extends with the number; articles keep the layout's defaults until getZanCountFinished
        // fills them.
        if (type.equals("project"))
        {
            likeOrScoreIV.setVisibility(View.GONE);
            likeOrScoreTextV.setText("项目评分");
        }

        // The page is already loading when the bar is built, so the refresh button starts spinning
        // at once.
        configAnimate();
    }

    private void configAnimate() {
        // One full turn about the button's own center per 1000 ms. A repeat count of 1000 means
        // 1001 runs, so the spin lasts about 1001 seconds unless stopAnimate clears it first.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(1000);
        animation.setFillAfter(false);
        refreshBtn.setAnimation(animation);
        animation.startNow();
    }

    private void stopAnimate(){
        refreshBtn.clearAnimation();
    }

    private void confingMakeScoreView(String curScore) {
        // The view is built only on the first call, so the curScore argument affects only that
        // first construction.
        if (makeScoreView == null)
        {
            makeScoreView = new MakeScoreView(getActivity(), curScore, new MakeScoreView.MakeScoreViewInterface() {
                @Override
                public void makeClostBtnClick() {
                    makeScoreView.setVisibility(View.GONE);
                }

                @Override
                public void uploadBtnClick(int score) {
                    // The upload button hands the chosen score to scoreProject, which hides this
                    // view and reloads the page when the server reports success.
                    scoreProject(score);
                }
            });

            // Added to webrelatelayout so it overlays the web content.
            RelativeLayout layout = (RelativeLayout) baseV.findViewById(R.id.webrelatelayout);
            layout.addView(makeScoreView);
        }
        makeScoreView.setVisibility(View.VISIBLE);
    }

    private void configShowScoreView(String myScore, String curScore) {
        // A new overlay is built and added each time; nothing here removes the earlier ones from
        // the layout.
        showScoreView = new ShowScoreView(getActivity(), new ShowScoreView.ShowScoreViewInterface() {
            @Override
            public void showClostBtnClick() {
                showScoreView.setVisibility(View.GONE);
            }
        });

        RelativeLayout layout = (RelativeLayout)baseV.findViewById(R.id.webrelatelayout);
        layout.addView(showScoreView);
        // Both strings come from the page and are parsed with Float.valueOf; non-numeric text
        // throws NumberFormatException.
        showScoreView.createScoreStar(Float.valueOf(myScore), Float.valueOf(curScore));
        showScoreView.setVisibility(View.VISIBLE);
    }

    //配置JavaScript交互类，网页中的JS通过jsObj调用客户端提供的方法
    private void configJSInterface() {
        // Methods annotated with @JavascriptInterface are called on a WebView background thread.
        // For that reason the callbacks that touch views post their work through runOnUiThread,
        // while followPeoOrCom, collectBtnClick and getTitleFinished run on the calling thread.
        myWebView.addJavascriptInterface(new JSInterface(getActivity(),manager,new JSInterface.BottomInterface() {
            @Override
            public void followPeoOrCom(String type, String mId) {
                // The type parameter here is the page-supplied follow type and shadows the
                // fragment's type field; the arguments are passed to carePeopleWithData in the
                // order id, type.
                carePeopleWithData(mId,type);
            }

            @Override
            public void getCurScore(final String curScore) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appends the score to the fixed label; for example, a curScore of "4.5"
                        // shows the label, a space, then 4.5.
                        likeOrScoreTextV.setText("项目评分" + " " + curScore);
                    }
                });
            }

            @Override
            public void makeScoreClick(final String curScore) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confingMakeScoreView(curScore);
                    }
                });
            }

            @Override
            public void showScoreClick(final String myScore, final String curScore) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        configShowScoreView(myScore, curScore);
                    }
                });
            }

            @Override
            public void collectBtnClick(String currentUrl) {
                // currentUrl is the collect endpoint chosen in getBelongId, not the page address.
                collectRequest(currentUrl);
            }

            @Override
            public void getComColCountFinished(final String comCount, final String colCount) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A count of "0" hides the counter instead of showing zero; any other
                        // string is shown as given. A successful collectRequest makes the collect
                        // counter visible again.
                        if (comCount.equals("0"))
                        {
                            comCountTextV.setVisibility(View.GONE);
                        }else
                        {
                            comCountTextV.setText(comCount);
                        }

                        if (colCount.equals("0"))
                        {
                            colCountTextV.setVisibility(View.GONE);
                        }else
                        {
                            colCountTextV.setText(colCount);
                        }

                    }
                });
            }

            @Override
            public void getZanCountFinished(final String zanCount) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same rule for likes: "0" hides the text, and zanArticle shows it again
                        // after a successful like.
                        if (zanCount.equals("0"))
                        {
                            likeOrScoreTextV.setVisibility(View.GONE);
                        }else
                        {
                            likeOrScoreTextV.setText(zanCount);
                        }
                    }
                });
            }

            @Override
            public void getTitleFinished(String title) {
                // Keeps the text before the first type marker and appends a fixed suffix. For
                // example, "Foo_文章_Bar" becomes "Foo_资讯站"; a title without the marker is kept
                // whole before the suffix. Other types leave share_title unchanged.
                if (type.equals("article"))
                {
                    share_title = title.split("_文章_")[0] + "_资讯站";
                }
                else if (type.equals("project"))
                {
                    share_title = title.split("_项目_")[0] + "_资讯站";
                }
            }
        }),"jsObj");
    }

    @Override
    public void confingWebView() {
        super.confingWebView();

        // Replaces any client set during the base confingWebView call.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {

                super.onPageFinished(view, url);
                // Network images are allowed once the document has finished loading.
                myWebView.getSettings().setBlockNetworkImage(false);
                // The calls that follow inject JavaScript; their results arrive later and
                // asynchronously through the jsObj bridge.
                stopAnimate();                                              //让刷新按钮不在动画
                addWebJs();                                                 //网页加载完成,为图片等添加点击事件以及js方法
                getComColCount();                                           //获取评论量以及收藏量
                getCurrentTitle();                                          //获取网页当前的title
                carePeoOrCom();                                             //获取关注
                // Only one of these runs, and its result fills likeOrScoreTextV: the like count
                // for articles or the current score for projects.
                if (type.equals("article"))
                {
                    getZanCount();                                          //获取文章点赞数量
                }
                else if (type.equals("project"))
                {
                    getCurScore();                                          //获取项目评分
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each marker is tested with split(...).length > 1, which holds only when the
                // marker appears with text after it; a marker at the very end of the URL does not
                // match. Markers are checked in the order written, so the first match wins.
                if (url.split("error:404").length > 1)
                {
                    // A 404 marker leaves the screen as if Back were pressed.
                    getActivity().onBackPressed();
                }
                else if (url.split("conimgsrc:").length > 1)                    //img click
                {
                    String subUrl = url.split("conimgsrc:")[1].split("/\\?conImgWith=")[0];
                    Intent intent = new Intent(getActivity(), EnlargeimagevActivity.class);
                    intent.putExtra("com.example.appdev.digitaling.WebController.IMG_URL",subUrl);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_other,R.anim.slide_other);
                }
                else if (url.split("people:").length > 1)                   //用户详情点击
                {
                    String str = url.split("people:")[1];
                    String[] UIDStr = str.split("people/")[1].split("/");

                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
                    intent.putExtra("com.example.appdev.digitaling.PersonController.UID", UIDStr[0]);
                    startActivity(intent);
                }
                else if (url.split("company:").length > 1)
                {
                    String str = url.split("company:")[1];
                    // The last path segment is used as the company id; for example,
                    // "company:h/c/77" gives "77".
                    String[] strArray = str.split("/");
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
                    intent.putExtra(CompanyFragment.CID_TAG, strArray[strArray.length-1]);
                    startActivity(intent);
                }
                else if (url.split("login:").length > 1)                   //登录点击
                {
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.LOGIN_DETAIL);
                    startActivity(intent);
                }
                else if (url.split("conlink:").length > 1)
                {
                    // Everything after the marker is opened as a new web detail page.
                    String str = url.split("conlink:")[1];
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE",DetailActivity.WEBVIEW_DETAIL);
                    intent.putExtra("com.example.appdev.digitaling.WebController.WEB_URL",str);
                    startActivity(intent);
                }
                else if (url.split("report:").length > 1)
                {
                    String str = url.split("report:")[1];
                    // Rejoins the parts with "&" in place of "@_@". For example, "a=1@_@b=2"
                    // becomes "a=1&b=2", which is then appended to HttpAPI.REPORT_URL. The loop
                    // adds "&" after every part except the last.
                    String[] strArray = str.split("@_@");
                    String subStr = "";
                    for (int i = 0; i < strArray.length; i++) {
                        if (i == strArray.length-1)
                        {
                            subStr += strArray[i];
                            break;
                        }
                        subStr += strArray[i] + "&";
                    }

                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE",DetailActivity.WEBVIEW_DETAIL);
                    intent.putExtra("com.example.appdev.digitaling.WebController.WEB_URL",HttpAPI.REPORT_URL + subStr);
                    startActivity(intent);

                    return true;
                }
                else if (url.split("detail:").length > 1)                   //自定义的scheme协议，去掉scheme自定义标签
                {
                    // The new detail screen inherits the current fragment's type.
                    String ctype = type;

                    String str = url.split("detail:")[1];
                    String[] arr = Uri.decode(str).split("[?]");
                    String[] arrUrl = arr[0].split("/");
                    String artId = arrUrl[arrUrl.length - 1].split(".html")[0];
                    String[] params = arr.length > 1 ? arr[1].split("&") : new String[0];
                    String icon = params.length > 1 ? params[1].split("cover=", -1)[1] : "";

                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                    intent.putExtra("BUNDLE_KEY_ACTION_BAR", ctype);
                    intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", ctype);
                    intent.putExtra("com.example.appdev.testdemo.WebView.APJID", artId);
                    intent.putExtra("com.example.appdev.testdemo.WebView.ICON", icon);
                    startActivity(intent);
                }
                else if (url.split("message:").length > 1)
                {
                    // The uid is taken from the "people/" segment of the whole URL, not just the
                    // text after the marker.
                    String uidStr = url.split("people/")[1];
                    String[] tmpStr = uidStr.split("/");
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MESSAGE_DETAILLIST_DETAIL);
                    intent.putExtra("com.example.appdev.digitaling.MessageController.MessageDetailController.UID", tmpStr[0]);
                    startActivity(intent);
                }
                // Always returning true means the WebView never navigates on its own; URLs with no
                // matching marker are simply dropped.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every bottom-bar control, refresh included, requires login; otherwise the login screen
        // opens and the tap goes no further.
        if (UserManager.getLoginState(getActivity()) == false){
            Intent intent = new Intent(getActivity(),DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.LOGIN_DETAIL);
            startActivity(intent);
            return;
        }

        // subType matches type for the two known values and stays empty for anything else.
        String subType = "";
        if (type.equals("article"))
        {
            subType = "article";
        }
        else if (type.equals("project"))
        {
            subType = "project";
        }

        switch (view.getId())
        {
            case R.id.refreshbuttton:
                // Restarts the spinner before reloading; onPageFinished stops it.
                configAnimate();
                myWebView.reload();
                break;

            case R.id.commentlayout:
                Intent intent = new Intent(getActivity(),DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE",DetailActivity.COMMENT_DETAIL);
                intent.putExtra("com.example.appdev.digitaling.CommentController.COM_TYPE",subType);
                intent.putExtra("com.example.appdev.digitaling.CommentController.COM_COMMENTID",apid);
                startActivity(intent);
                break;

            case R.id.collectlayout:          //判断是否为自己
                // Collecting is not posted directly. The page's publisher id is sent to
                // getBelongId, which blocks collecting one's own content and otherwise reaches
                // collectRequest through collectBtnClick.
                myWebView.loadUrl("javascript:window.jsObj.getBelongId($('#publisher').val())");
                break;

            case R.id.likeorscorelayout:
                if (type.equals("article"))
                {
                    zanArticle();
                }
                else if (type.equals("project"))                //评分
                {
                    // Sends both the user's own score and the current score to getMyOrCurScore,
                    // which decides between the show and make overlays.
                    myWebView.loadUrl("javascript:window.jsObj.getMyOrCurScore($('#myScoreApp').val(),$('#score').val())");
                }
                break;
            default:
                break;
        }
    }

    //点赞文章
    private void zanArticle()
    {
        final String url = HttpAPI.DATAS_HOST + HttpAPI.ZANARTICLE_URL;

        JSONObject obj = new JSONObject();
        // A JSON error is only printed, and the request is still sent with whatever the object
        // holds.
        try {
            obj.put("conId",apid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = String.valueOf(obj);

        HttpRequest.getInstance(getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {

                JSONObject object = new JSONObject(response);
                String str = object.getString("isSuccess");

                // isSuccess codes: "1" means liked, "2" means already liked, and any other value
                // is treated as a failure.
                switch (str) {
                    case "1":
                        Toast.makeText(getActivity(),"点赞成功",Toast.LENGTH_SHORT).show();
                        // Parses the displayed count and adds one, for example "12" becomes "13".
                        // The text must be an integer or Integer.valueOf throws.
                        likeOrScoreTextV.setText(String.valueOf(Integer.valueOf(likeOrScoreTextV.getText().toString()) + 1));
                        likeOrScoreTextV.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        Toast.makeText(getActivity(),"点赞过了",Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getActivity(),"点赞失败",Toast.LENGTH_SHORT).show();
                        break;
                }

            }

            @Override
            public void failed() {
                Toast.makeText(getActivity(),"点赞失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //项目评分请求
    private void scoreProject(int score)
    {
        final String url = HttpAPI.DATAS_HOST + HttpAPI.SCOREPROJECT_URL;

        JSONObject obj = new JSONObject();
        try {
            obj.put("conId",apid);
            obj.put("score",String.valueOf(score));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = String.valueOf(obj);

        HttpRequest.getInstance(getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {

                JSONObject object = new JSONObject(response);
                String str = object.getString("isSuccess");

                // Only "1" is handled. Other codes and failed() give no feedback and leave the
                // overlay open. The reload triggers onPageFinished, which fetches the score again.
                if (str.equals("1")) {
                    Toast.makeText(getActivity(),"评分成功",Toast.LENGTH_SHORT).show();
                    makeScoreView.setVisibility(View.GONE);
                    myWebView.reload();
                }

            }

            @Override
            public void failed() {

            }
        });
    }

    //获取网页评论以及收藏数量
    private void getComColCount() {
        // Uses the page's $ function to read the values of #commentCount and #collectCount and
        // passes them to jsObj.getComColCount.
        myWebView.loadUrl("javascript:window.jsObj.getComColCount($('#commentCount').val(),$('#collectCount').val())");
    }

    //获取文章点赞数量
    private void getZanCount() {
        myWebView.loadUrl("javascript:window.jsObj.getZanCount($('#zan').val())");
    }

    //获取项目评分
    private void getCurScore() {
        myWebView.loadUrl("javascript:window.jsObj.getCurScore($('#score').val())");
    }

    //收藏请求
    private void collectRequest(String url) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("conId",apid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = String.valueOf(obj);

        // url is the article or project collect endpoint picked in getBelongId.
        HttpRequest.getInstance(getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {

                JSONObject object = new JSONObject(response);
                String str = object.getString("isSuccess");
                // isSuccess codes: "1" collected, "2" already collected, "3" collection full,
                // anything else failed. On "1" the shown count is parsed and increased by one, as
                // in zanArticle.
                switch (str) {
                    case "1":
                        Toast.makeText(getActivity(),"收藏成功",Toast.LENGTH_SHORT).show();
                        colCountTextV.setText(String.valueOf(Integer.valueOf(colCountTextV.getText().toString()) + 1));
                        colCountTextV.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        Toast.makeText(getActivity(),"收藏过了",Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Toast.makeText(getActivity(),"收藏夹已满",Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getActivity(),"收藏失败",Toast.LENGTH_SHORT).show();
                        break;
                }

            }

            @Override
            public void failed() {
                Toast.makeText(getActivity(),"收藏失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //JS 接口类，所有JS调用该接口内方法,默认没有提供注解，需要加上@JavascriptInterface（API 17以上 安全考虑）
    public class JSInterface {

        /**
         * Context used for the own-content toast and the user manager that supplies the logged-in
         * uid.
         */
        private Context mContext;
        private UserManager mManager;
        private BottomInterface mBInterface;

        /**
         * Built once in configJSInterface with the hosting activity and the inherited manager; it
         * only relays page values to BottomInterface.
         */
        public JSInterface(Context context, UserManager manager, BottomInterface BInterface){
            mContext = context;
            mManager = manager;
            mBInterface = BInterface;
        }

        @android.webkit.JavascriptInterface
        public void getBelongId(String belongId) {

            // If type is neither "article" nor "project", both stay empty and an empty URL is
            // passed on.
            String url = "";
            String alertTitle = "";
            if (type.equals("article"))
            {
                url = HttpAPI.DATAS_HOST + HttpAPI.COLLECTARTICLE_URL;
                alertTitle = "文章";
            }
            else if (type.equals("project"))
            {
                url = HttpAPI.DATAS_HOST + HttpAPI.COLLECTPROJECT_URL;
                alertTitle = "项目";
            }

            // When the publisher id equals the logged-in uid, only a toast is shown and no request
            // is made.
            if (mManager.getuId().equals(belongId)) {
                Toast.makeText(mContext,"不能收藏自己的" + alertTitle, Toast.LENGTH_SHORT).show();

            } else {
                mBInterface.collectBtnClick(url);
            }
        }

        @android.webkit.JavascriptInterface
        public void getMyOrCurScore(String myScore, String curScore) {
            // A positive saved score means the user has already scored, so the read-only view
            // opens; "0" opens the scoring view instead. For example, "3.5" shows and "0" makes.
            // Non-numeric text throws.
            if (Float.valueOf(myScore) > 0) {
                mBInterface.showScoreClick(myScore, curScore);
            } else {
                mBInterface.makeScoreClick(curScore);
            }
        }

        @android.webkit.JavascriptInterface
        public void getCurScore(String curScore)
        {
            mBInterface.getCurScore(curScore);
        }

        @android.webkit.JavascriptInterface
        public void getComColCount(String comCount, String colCount){
            mBInterface.getComColCountFinished(comCount,colCount);
        }

        @android.webkit.JavascriptInterface
        public void getZanCount(String zanCount)
        {
            mBInterface.getZanCountFinished(zanCount);
        }

        @android.webkit.JavascriptInterface
        public void getTitle(String title) {
            mBInterface.getTitleFinished(title);
        }

        @android.webkit.JavascriptInterface
        public void follow(String type,String mId) {
            mBInterface.followPeoOrCom(type,mId);
        }

        /**
         * Implemented only by the anonymous class in configJSInterface; it keeps the bridge free
         * of view code, so threading is handled on the fragment side.
         */
        public interface BottomInterface {

            void makeScoreClick(String curScore);

            void showScoreClick(String myScore, String curScore);

            void collectBtnClick(String currentUrl);

            void getComColCountFinished(String commentCount, String collectCount);

            void getZanCountFinished(String zanCount);

            void getTitleFinished(String title);

            void getCurScore(String curScore);

            void followPeoOrCom(String type, String mId);
        }
    }
}
