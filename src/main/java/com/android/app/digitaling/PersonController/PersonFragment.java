/*
 * Shows a user's profile page as one list. It works out which user to show, asks for the viewer's
 * follow relation to that user, then loads the profile, then sends five section requests one after
 * another. Each step starts from the previous request's success callback: checkRelation, then
 * testFrtiendType, then downloadUserInfo, then downloadData. Section answers are matched by the
 * URL suffixes kept in fields. After each answer, createData turns the section lists and capped
 * counts into the flat row list mTotalArr for PersonAdapter. The class also handles following and
 * unfollowing, sharing, opening detail screens from rows, and picking, cropping and uploading the
 * owner's avatar. A broadcast clears everything and reloads.
 */
package com.android.app.digitaling.PersonController;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.app.digitaling.A_Adapter.PersonAdapter;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.LoadingDialog;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;
import com.android.app.digitaling.WebController.EnlargeimagevActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows in mTotalArr are either marker strings or model objects and lists. createData decides which
 * rows exist and onItemClick branches on their exact class, so a new kind of row has to be handled
 * in both places.
 */
public class PersonFragment extends BaseListFragment implements AdapterView.OnItemClickListener{
    /** 特殊用户 id，与其关系固定为互相关注 */
    static final String D_SERVICE = "1000";

    public static final int CAMERA = 1;

    /**
     * Intent extra key holding the id of the user to show. checkRelation reads it, and onItemClick
     * writes it when opening another person's page, so this same screen is reused for other users.
     */
    public static final String UID_TAG = "com.example.appdev.digitaling.PersonController.UID";

    /**
     * These request codes route onActivityResult. Gallery and camera results both go on to
     * cropping, and only the crop result carries the final bitmap.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;

    /**
     * Crop output size in pixels for the crop request. The same pair is passed as size arguments
     * when the cropped image has to be decoded from a file.
     */
    private static int output_X = 200;
    private static int output_Y = 200;

    /**
     * Created once by createHeaderView after the first successful profile load. The related-people
     * branch of parserData draws into it, which relies on downloadData starting only after the
     * header exists.
     */
    PersonHeaderView headerV;
    PersonAdapter adapter;
    private ListView sysListV;
    static public final int PHOTO = 0;

    UserManager manager = UserManager.getInstance();

    /**
     * Totals taken from the "totalize" field of the article and project answers, kept as strings.
     * setPersonModel copies them into personModel, and the clear broadcast resets them to "0".
     */
    String sectionProCount = "0";
    String sectionArtCount = "0";

    /**
     * Starts as an empty model so createListView can build the adapter before any data arrives.
     * downloadUserInfo replaces it, and parserData then points adapter.mModel at the new instance.
     */
    PersonModel personModel = new PersonModel();

    /**
     * Raw section lists filled by parserData. doubleProjectArr differs from the others: each of
     * its entries is a list of up to two projects, which becomes one list row.
     */
    ArrayList favCompanyArr = new ArrayList();
    ArrayList relatePeopleArr = new ArrayList();
    ArrayList followPeopleArr = new ArrayList();
    ArrayList userArticleArr = new ArrayList();
    ArrayList doubleProjectArr = new ArrayList();

    private BroadcastReceiver clearInfoBroadCast;

    /**
     * Row list handed to the adapter. createData rebuilds it from scratch, mixing marker strings,
     * single models and lists.
     */
    private ArrayList mTotalArr = new ArrayList();

    /**
     * Number of rows each section gets, recomputed on every createData call from the raw list
     * sizes and their caps.
     */
    int followPeopleCount = 0;
    int userArticleCount = 0;
    int doubleProjectCount = 0;
    int experienceCount = 0;
    int educationCount = 0;

    /**
     * Path suffixes of the current load. parserData decides which section a response belongs to by
     * testing whether the response URL ends with one of these strings.
     */
    String favCompaniesStr;
    String relatePeopleStr;
    String followPeopleStr;
    String userArticlesStr;
    String userProjectsStr;
    String personInfoStr;

    /**
     * Relation code from the server. "2" is used when no relation is known or the viewer is logged
     * out; setPersonModel maps it onto RelateType.
     */
    private String relation = "2";

    public boolean isReload = false;

    /**
     * Id whose sections are being loaded, set in downloadData. parserData compares it with the
     * logged-in id to decide whether entries are kept regardless of postType.
     */
    String uId = "";

    @Override
    public void configSomeing(Bundle savedInstanceState) {
        // Pull-to-refresh is disabled, so reloading this page goes through checkRelation.
        listV.setMode(PullToRefreshBase.Mode.DISABLED);
        sysListV = listV.getRefreshableView();

        ImageButton backTopBtn = (ImageButton) baseV.findViewById(R.id.backtopimagebutton);
        backTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sysListV.setSelection(0);
            }
        });


        // The adapter must exist before checkRelation starts any request, since every parsed
        // answer ends by updating it.
        createListView();
        checkRelation();

        /**
         * 注册广播，收到后清空数据并刷新个人页面
         */
        registerClearInfoBroadcast();
    }

    /**
     * Returns false; the first load is started by checkRelation inside configSomeing instead.
     */
    @Override
    public Boolean isAutoRefresh() {
        return false;
    }

    /**
     * Shares the profile using the nickname, a profile link built from the user id, and the 100-px
     * avatar. Before the profile arrives, these fields come from the initial empty model.
     */
    public void menuItemClicked(){
        if(personModel != null){
            String share_title = personModel.getNickname() + "-数英网主页";
            String share_url = "http://app.service.example/people/"+personModel.getuId();
            String share_icon = personModel.getAvatar_100();
            Constant.showShare(getContext(),share_title,share_url,share_icon);
        }
    }

    /**
     * 判断用户登录状态
     * 1.未登录，获取用户资料
     * 2.登录：
     * 2.1 用户登录了，查看他人信息
     * 2.2 用户已登录，查看自己的信息
     * 2.3 上述两种状态下，先去获取user信息。然后在获取其他信息，以免报错
     */
    public void checkRelation(){

        // Shows the loading state until a later callback switches it to normal or error.
        showEmptyImageV(Constant.ReloadStatus.REFRESH,PHOTO,"","");
        String uId = getActivity().getIntent().getStringExtra(UID_TAG);

        // No extra means the viewer opened their own page, so the logged-in id is used.
        if(uId == null){
            uId = manager.getuId();
        }
        // The relation is only requested when both a target id and a logged-in id exist, and
        // manager.getuId() is expected to be non-null here. Otherwise relation becomes "2", which
        // setPersonModel shows as ATTENTION; for a logged-out viewer that button then leads to the
        // login screen.
        if (uId != null && uId.length() > 0 && manager.getuId().length() > 0) {
            testFrtiendType(uId);
        } else {
            relation = "2";
            downloadUserInfo(uId);
        }
    }

    /**
     * 获取与该用户的关系，特殊用户 id 固定为互相关注
     * @param uId
     */
    private void testFrtiendType(final String uId) {
        String url = HttpAPI.getPeopleRelate(uId,1);
        HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String str, String currentURL) throws JSONException {
                JSONObject obj = new JSONObject(str);
                // A reply without isSuccess "1" counts as no relation, and the profile load
                // continues either way.
                if(obj.optString("isSuccess").equals("1")){
                    JSONArray arr = new JSONArray();
                    if(obj.optJSONArray("content") != null){
                        arr = obj.optJSONArray("content");
                    }
                    obj = arr.length() > 0 ? arr.getJSONObject(0) : new JSONObject().put("relation", "2");
                    // An empty answer is no relation ("2"). The special account is always treated as mutual follow, whatever the server
                    // returns.
                    if(uId.equals(D_SERVICE)){
                        relation = "1";
                    }else{
                        relation = obj.optString("relation");
                    }
                }else{
                    relation = "2";
                }
                // The profile is requested only after relation is settled, so the later
                // setPersonModel calls read the final value.
                downloadUserInfo(uId);
            }

            @Override
            public void failed() {
                // A failed relation request ends the chain here. Neither the profile nor the
                // sections are requested, and the error state is shown.
                showEmptyImageV(Constant.ReloadStatus.ERROR,PHOTO,"","");
            }
        });
    }

    /**
     * 下载个人基本信息
     */
    private void downloadUserInfo(final String uId){
        // The section lists are emptied first so a reload (after following, or from the broadcast)
        // starts fresh. This matters most for doubleProjectArr, which parserData only ever appends
        // to.
        favCompanyArr.clear();
        relatePeopleArr.clear();
        followPeopleArr.clear();
        userArticleArr.clear();
        doubleProjectArr.clear();

        // A random number from 0 to 9999 is appended after "?", so repeated loads of the same user
        // use different URLs.
        personInfoStr = "/getUserById/id/" + uId + "?" + (int) (Math.random() * 10000);

        String url = HttpAPI.HOST + personInfoStr;
        HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String str, String currentURL) throws JSONException {

                JSONObject obj = new JSONObject(str);
                // The profile is the first element of the content array. The header is created and
                // drawn before downloadData so that the related-people answer finds headerV in
                // place.
                if(obj.getString("isSuccess").equals("1")){
                    personModel = PersonModel.packModel(obj.getJSONArray("content").getJSONObject(0));
                    /**
                     * 获取个人信息成功之后再去调用其他接口
                     */
                    createHeaderView();
                    headerV.makeHeaderViewWithData(personModel,relatePeopleArr);
                    downloadData(uId);
                }else{
                        // If the server does not report success, the hosting activity is closed,
                        // but the two lines after this if/else still run.
                        getActivity().finish();
                }
                articleArr.add("hold");
                showEmptyImageV(Constant.ReloadStatus.NORMAL,PHOTO,"没有结果","没有找到相关的内容");
            }

            @Override
            public void failed() {
                showEmptyImageV(Constant.ReloadStatus.ERROR,PHOTO,"","");

            }
        });
    }

    /**
     * 获取用户资料
     * @param uId
     */
    private void downloadData(String uId) {

        // A null id is stored as an empty string, so the uId.equals calls in parserData never see
        // null.
        this.uId = uId != null ? uId : "";

        // One random value is shared by all five paths, which still differ by their path, so
        // endsWith keeps them apart. Because the fields are overwritten here, a late answer from
        // an earlier load matches no branch unless its random value happens to repeat. It then
        // only triggers a rebuild.
        int random = (int) (Math.random()*10000);

        // These request sizes line up with createData's checks. Up to 4 followers are asked for
        // against a 3-row cap, and 16 companies against the check for more than 15.
        favCompaniesStr = "/getFavCompanies/uid/" + uId + "/page/1/offset/16?" + random;
        relatePeopleStr = "/getRelatePeople/id/" + uId + "/offset/20?" + random;
        followPeopleStr = "/getPeopleFollowers/uid/" + uId + "/page/1/offset/4?" + random;
        userArticlesStr = "/getUserArticles/uid/" + uId + "/type/1/page/1/offset/10?" + random;
        userProjectsStr = "/getPeopleProjects/uid/" + uId + "/page/1/offset/10?" + random;

        // The five requests go out back to back and nothing here orders their answers. Each answer
        // rebuilds the whole row list, so the page fills in section by section.
        httpRequest(favCompaniesStr);
        httpRequest(relatePeopleStr);
        httpRequest(followPeopleStr);
        httpRequest(userArticlesStr);
        httpRequest(userProjectsStr);

    }

    /**
     * 创建HeaderView
     */
    private void createHeaderView() {
        // The guard makes reloads reuse the single header instead of adding a second one to the
        // list.
        if(headerV == null){
            headerV = new PersonHeaderView(getActivity(), new PersonHeaderView.HeaderViewInterface() {
                @Override
                public void headerClick(ImageView imageV){
                    // The clicked avatar view is kept so setImageToHeadView can put the uploaded
                    // picture into it later.
                    headerImageV = imageV;
                    // Only the page owner gets the gallery or camera chooser. Other viewers see
                    // the 320-px avatar enlarged.
                    if(manager.getuId().equals(personModel.getuId())){
                        showSelectAlert();
                    }else{
                        Intent intent = new Intent(getActivity(), EnlargeimagevActivity.class);
                        intent.putExtra("com.example.appdev.digitaling.WebController.IMG_URL",personModel.getAvatar_320());
                        startActivity(intent);
                    }
                }
            });
            sysListV.addHeaderView(headerV);
        }
    }

    private void createListView(){
        // Applies the default relation and zero counts to the empty model before the adapter is
        // built with it.
        setPersonModel();
        adapter = new PersonAdapter(getActivity(), personModel, mTotalArr, new PersonAdapter.PersonInterface() {
            @Override
            public void topControlClick(int viewId) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // The article and project buttons pass personModel to their list screens as a
                // Serializable extra. The attention and follow buttons open the same person list
                // with identical extras.
                switch (viewId) {
                    case R.id.articlebutton:
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MOREARTICLE_LIST);
                        intent.putExtra("com.example.appdev.digitaling.MoreArticleController.TYPE_TAG", 1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("com.example.appdev.digitaling.MoreArticleController.COM_MODEL", personModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case R.id.projectbutton:
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MOREPROJECT_LIST);
                        intent.putExtra("com.example.appdev.digitaling.MoreProjectController.TYPE_TAG", 1);
                        Bundle projectBundle = new Bundle();
                        projectBundle.putSerializable("com.example.appdev.digitaling.MoreArticleController.COM_MODEL", personModel);
                        intent.putExtras(projectBundle);
                        startActivity(intent);
                        break;
                    case R.id.attentionbutton:
                        intent.putExtra("com.example.appdev.digitaling.MoreInfoController.UID_TAG", personModel.getuId());
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MOREPERSON_LIST);
                        startActivity(intent);
                        break;
                    case R.id.followbutton:
                        intent.putExtra("com.example.appdev.digitaling.MoreInfoController.UID_TAG", personModel.getuId());
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MOREPERSON_LIST);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void attenOrEditClick(View v) {
                // The action follows the relation set by setPersonModel. ALONE only shows a toast
                // because messaging needs a mutual follow, DOUBLE opens the message thread, and
                // ATTENTION sends a follow, or the login screen first if logged out.
                switch (personModel.getRelation()) {
                    case ALONE:
                        Toast.makeText(getActivity(),"只有互相关注，才可发送私信",Toast.LENGTH_SHORT).show();
                        break;
                    case DOUBLE:
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MESSAGE_DETAILLIST_DETAIL);
                        intent.putExtra("com.example.appdev.digitaling.MessageController.MessageDetailController.UID", personModel.getuId());
                        startActivity(intent);
                        break;
                    case ATTENTION:
                        if (!UserManager.getLoginState(getActivity())) {
                            Toast.makeText(getActivity(), "未登录", Toast.LENGTH_SHORT).show();
                            Intent loginIntent = new Intent(getActivity(), DetailActivity.class);
                            loginIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.LOGIN_DETAIL);
                            startActivity(loginIntent);
                        } else {
                            carePeopleWithData(personModel.getuId(), "/AppFollows");
                        }
                        break;
                }
            }

            @Override
            public void cancleAttentionBtnClick(View v) {
                // Unfollow reuses the follow request with a different path. A successful answer
                // reloads the whole page through checkRelation.
                carePeopleWithData(personModel.getuId(), "/unFollow");
            }

            @Override
            public void onOrOffBtnClick(int viewId) {
                // Flips a flag on the adapter and redraws, so each click alternates between the
                // two states.
                adapter.spreadOrMerge = !adapter.spreadOrMerge;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void projectBtnClick(ProjectModel model) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                intent.putExtra("BUNDLE_KEY_ACTION_BAR", "project");
                intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "project");
                intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getProId());
                intent.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getCover());
                startActivity(intent);

            }

            @Override
            public void companyBtnClick(CompanyModel model) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
                intent.putExtra(CompanyFragment.CID_TAG, model.getCompanyId());
                startActivity(intent);
            }
        });

        listV.setAdapter(adapter);

    }

    /**
     * 首页关注按钮状态
     * 根据后台返回的接口，来创建状态
     */
    private void setPersonModel() {
        // Runs once with the defaults and again after every parsed answer, so the latest counts
        // and relation always end up on whichever model instance is current.
        if(personModel != null){
            personModel.setSectionArticleCount(sectionArtCount);
            personModel.setSectionProjectCount(sectionProCount);
            // Example: "1" gives DOUBLE and "0" gives ALONE. "2", an empty string or any other
            // value gives ATTENTION.
            switch (relation) {
                case "0":
                    personModel.setRelation(Constant.RelateType.ALONE);
                    break;
                case "1":
                    personModel.setRelation(Constant.RelateType.DOUBLE);
                    break;
                default:
                    personModel.setRelation(Constant.RelateType.ATTENTION);
                    break;
            }
        }

    }

    /**
     * 请求数据
     * @param url
     */
    private void httpRequest(String url) {
        // Paths are prefixed with HOST here. The callback receives the full URL back, which
        // parserData matches by suffix.
        url = HttpAPI.HOST + url;
        HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String str, String currentURL) throws JSONException {
                parserData(str,currentURL);
            }

            // Section failures are ignored. The section keeps whatever it last held and no error
            // state is shown.
            @Override
            public void failed() {

            }
        });
    }

    /**
     * 解析数据，按请求的URL区分
     *
     * 获取完数据之后，刷新列表
     *
     * @param str
     * @param currentURL
     */
    private void parserData(String str,String currentURL) throws JSONException {
        // At most one branch runs, chosen by URL suffix. An answer whose URL matches none still
        // falls through to the rebuild at the end.
        JSONObject obj = new JSONObject(str);
            if (currentURL.endsWith(favCompaniesStr)) {
                if (obj.getString("isSuccess").equals("1")) {
                    // Lists are replaced rather than appended to, so a repeated answer for a
                    // section overwrites it.
                    favCompanyArr = new ArrayList();
                    JSONArray arr = obj.getJSONArray("content");
                    for (int i = 0; i < arr.length(); i++) {
                        favCompanyArr.add(CompanyModel.packModel(arr.getJSONObject(i)));
                    }
                }

            } else if (currentURL.endsWith(relatePeopleStr)) {
                if (obj.getString("isSuccess").equals("1")) {
                    relatePeopleArr = new ArrayList();
                    JSONArray arr = obj.getJSONArray("content");
                    for (int i = 0; i < arr.length(); i++) {
                        relatePeopleArr.add(PersonModel.packModel(arr.getJSONObject(i)));
                    }
                    // Related people appear only in the header, never in mTotalArr.
                    headerV.makeHeaderViewWithData(personModel, relatePeopleArr);
                }
            } else if (currentURL.endsWith(followPeopleStr)) {
                if (obj.getString("isSuccess").equals("1")) {
                    followPeopleArr = new ArrayList();
                    JSONArray arr = obj.getJSONArray("content");
                    for (int i = 0; i < arr.length(); i++) {
                        followPeopleArr.add(PersonModel.packModel(arr.getJSONObject(i)));
                    }
                }
            } else if (currentURL.endsWith(userArticlesStr)) {
                if (obj.getString("isSuccess").equals("1")) {
                    userArticleArr = new ArrayList();
                    JSONArray arr = obj.getJSONArray("content");
                    // The count shown comes from "totalize", not from the array length, so it can
                    // exceed the 10 entries returned.
                    sectionArtCount = obj.getString("totalize");
                    for (int i = 0; i < arr.length(); i++) {
                        // The owner keeps every returned article. Visitors keep only entries whose
                        // postType is "1".
                        if (uId.equals(manager.getuId())) {
                            userArticleArr.add(ArticleModel.packModel(arr.getJSONObject(i)));
                        } else if (arr.getJSONObject(i).optString("postType").equals("1")) {
                            userArticleArr.add(ArticleModel.packModel(arr.getJSONObject(i)));
                        }
                    }
                }
            } else if (currentURL.endsWith(userProjectsStr)) {
                if (obj.getString("isSuccess").equals("1")) {
                    // Projects are grouped into rows of two. Example for an owner with 5 projects:
                    // i=1 closes [p0,p1], i=3 closes [p2,p3], and i=4 is the last index so it
                    // closes [p4].
                    ArrayList userProjectArr = new ArrayList();
                    JSONArray arr = obj.getJSONArray("content");
                    sectionProCount = obj.getString("totalize");
                    for (int i = 0; i < arr.length(); i++) {
                        if (uId.equals(manager.getuId())) {
                            userProjectArr.add(ProjectModel.packModel(arr.getJSONObject(i)));
                            if (userProjectArr.size() == 2 || i == arr.length() - 1) {
                                // A clone is stored because userProjectArr is cleared and reused
                                // for the next group.
                                ArrayList currentArr = (ArrayList) userProjectArr.clone();
                                doubleProjectArr.add(currentArr);
                                userProjectArr.clear();
                            }
                        } else if (arr.getJSONObject(i).optString("postType").equals("1")) {
                            userProjectArr.add(ProjectModel.packModel(arr.getJSONObject(i)));
                            if (userProjectArr.size() == 2 || i == arr.length() - 1) {
                                ArrayList currentArr = (ArrayList) userProjectArr.clone();
                                doubleProjectArr.add(currentArr);
                                userProjectArr.clear();
                            }
                        }
                    }
                    // Adds a group left open because the last entries were filtered out. For a
                    // visitor with postTypes 1,1,1,0 the loop closes [p0,p1], and [p2] is added
                    // here.
                    if (userProjectArr.size() > 0) doubleProjectArr.add(userProjectArr);
                }
            }
            // Every answer, matched or not, rebuilds the rows and reapplies relation and counts.
            // It then hands the new list and the current model to the adapter, which still holds
            // the references from construction until these assignments.
            createData();
            setPersonModel();
            adapter.mTotalArr = mTotalArr;
            adapter.mModel = personModel;
            adapter.notifyDataSetChanged();
    }

    /**
     * 创建列表数据，按section区分
     */
    private void createData() {
        // A new list object is built each time, and the adapter only sees it once parserData or
        // the broadcast assigns adapter.mTotalArr.
        mTotalArr = new ArrayList();
        //一组最多有三个，显示关注更多来显示其他信息
        followPeopleCount = followPeopleArr.size()>3?3:followPeopleArr.size();
        userArticleCount = userArticleArr.size()>3?3:userArticleArr.size();
        // Projects are capped at 2 rows, which is up to 4 projects since each row holds a pair.
        doubleProjectCount = doubleProjectArr.size()>2?2:doubleProjectArr.size();
        experienceCount = personModel.getExperienceArr().size();
        educationCount = personModel.getEducationArr().size();

        // Row order: attention, experience, awards, skills, education, introduce, followers,
        // articles, project rows, companies. A "T" marker opens a section, and a "B" marker closes
        // it when more items exist than are shown.
        mTotalArr.add("attention");

        if(experienceCount > 0){
            mTotalArr.add("experienceT");
        }
        for (int i = 0; i < personModel.getExperienceArr().size(); i++) {
            PersonModel.ExperienceModel experienceModel = (PersonModel.ExperienceModel) personModel.getExperienceArr().get(i);
            mTotalArr.add(experienceModel);
        }
        if (personModel.getAwardsArr().size()>0){
            mTotalArr.add("awardT");
        }
        for (int i = 0; i < personModel.getAwardsArr().size(); i++) {
            PersonModel.AwardsModel awardModel = (PersonModel.AwardsModel) personModel.getAwardsArr().get(i);
            mTotalArr.add(awardModel);
        }
        if (personModel.getSkills().length() > 0) {
            mTotalArr.add("skill");
        }
        if(educationCount > 0){
            mTotalArr.add("educationT");
        }
        for (int i = 0; i < personModel.getEducationArr().size(); i++) {
            PersonModel.EducationModel educationModel = (PersonModel.EducationModel) personModel.getEducationArr().get(i);
            mTotalArr.add(educationModel);
        }

        mTotalArr.add("introduce");
        // Example: 4 followers give "peopleT", three PersonModels and "peopleB". 2 followers give
        // "peopleT" and two models with no "peopleB".
        for (int i=0; i<followPeopleCount; i++ ){
            if(i==0){
                mTotalArr.add("peopleT");
            }
            PersonModel subModel = (PersonModel) followPeopleArr.get(i);
            mTotalArr.add(subModel);
        }
        if(followPeopleArr.size()>3){
            mTotalArr.add("peopleB");
        }
        for (int i = 0; i<userArticleCount; i++){
            if(i==0){
                mTotalArr.add("articleT");
            }
            ArticleModel subModel = (ArticleModel) userArticleArr.get(i);
            mTotalArr.add(subModel);
        }
        if(userArticleArr.size()>3){
            mTotalArr.add("articleB");
        }
        for (int i = 0; i<doubleProjectCount; i++){
            if(i==0){
                mTotalArr.add("projectT");
            }
            ArrayList projectArr = (ArrayList) doubleProjectArr.get(i);
            mTotalArr.add(projectArr);
        }
        if(doubleProjectArr.size()>2){
            mTotalArr.add("projectB");
        }
        // All companies go into a single row as one list. "companyB" is added only for 16 or more
        // companies.
        if(favCompanyArr.size()>0){
            mTotalArr.add("companyT");
            mTotalArr.add(favCompanyArr);
        }
        if(favCompanyArr.size()>15){
            mTotalArr.add("companyB");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions below 2 are ignored and position 2 maps to index 0. The offset accounts for
        // the rows placed ahead of mTotalArr in the list.
        int i = position - 2;
        if(i >= 0) {
            // Rows are matched by exact class. Experience rows, follower PersonModels and articles
            // open detail screens, and so do the people, article, project and company markers.
            // Awards, education, project rows, the company list and the other markers do nothing
            // here.
            if(mTotalArr.get(i).getClass() == String.class) {
                String str = (String) mTotalArr.get(i);

                Intent intent = new Intent(getActivity(), DetailActivity.class);
                switch (str) {
                    case "peopleT":
                    case "peopleB":
                        intent.putExtra("com.example.appdev.digitaling.MoreInfoController.UID_TAG", personModel.getuId());
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MOREPERSON_LIST);
                        startActivity(intent);
                        break;
                    case "articleT":
                    case "articleB":
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MOREARTICLE_LIST);
                        intent.putExtra("com.example.appdev.digitaling.MoreArticleController.TYPE_TAG", 1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("com.example.appdev.digitaling.MoreArticleController.COM_MODEL", personModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "projectT":
                    case "projectB":
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MOREPROJECT_LIST);
                        intent.putExtra("com.example.appdev.digitaling.MoreProjectController.TYPE_TAG", 1);
                        Bundle projectBundle = new Bundle();
                        projectBundle.putSerializable("com.example.appdev.digitaling.MoreArticleController.COM_MODEL", personModel);
                        intent.putExtras(projectBundle);
                        startActivity(intent);
                        break;
                    case "companyT":
                    case "companyB":
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MORECOMPANY_LIST);
                        intent.putExtra("BUNDLE_KEY_ACTION_BAR", "company");
                        intent.putExtra("com.example.appdev.digitaling.MoreCompanyController.UID_TAG", personModel.getuId());
                        intent.putExtra("com.example.appdev.digitaling.MoreCompanyController.TYPE_TAG", 1);
                        startActivity(intent);
                        break;
                }
            } else if(mTotalArr.get(i).getClass() == PersonModel.ExperienceModel.class){
                PersonModel.ExperienceModel model = (PersonModel.ExperienceModel) mTotalArr.get(i);
                // A company page opens only when the experience has a non-empty logo that differs
                // from the one fixed image URL tested here.
                if(model.getCompanyLogo().length() > 0 && !model.getCompanyLogo().equals("http://file.service.example/images/avatar/brand_l_156x156.jpg")){
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
                    intent.putExtra(CompanyFragment.CID_TAG, model.getCompanyId());
                    startActivity(intent);
                }
            } else if(mTotalArr.get(i).getClass() == PersonModel.class){
                PersonModel model = (PersonModel) mTotalArr.get(i);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
                // Opens this same screen for another user through UID_TAG, which checkRelation
                // reads back.
                intent.putExtra(PersonFragment.UID_TAG, model.getuId());
                startActivity(intent);
            } else if(mTotalArr.get(i).getClass() == ArticleModel.class){
                ArticleModel model = (ArticleModel) mTotalArr.get(i);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                intent.putExtra("BUNDLE_KEY_ACTION_BAR", "article");
                intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "article");
                intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getArticleId());
                intent.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getCover());
                startActivity(intent);
            }
        }
    }

    /**
     * 点击关注之后，按钮状态改变，更新数据
     * @param uId
     */
    private void carePeopleWithData(final String uId,final String attenOrUnAtten) {
        // The loading dialog is hidden in both callbacks, whether the request succeeds or fails.
        LoadingDialog.showLoading(getActivity());
        String url = HttpAPI.DATAS_HOST+attenOrUnAtten;
        JSONObject obj = new JSONObject();
        try {
            // The request body is a JSON object with relationType "1" and the target user id as
            // rfId.
            obj.put("relationType","1");
            obj.put("rfId",uId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = String.valueOf(obj);
        HttpRequest.getInstance(getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
            @Override
            public void success(String str, String currentURL) throws JSONException {
                LoadingDialog.hideLoading(getActivity());
                JSONObject obj = new JSONObject(str);
                if (obj.getString("isSuccess").equals("1")) {
                    if(attenOrUnAtten.equals("/unFollow")){
                        Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                    }
                    // After success, the relation, profile and all sections reload, which updates
                    // the button state.
                    checkRelation();
                } else {
                    if(attenOrUnAtten.equals("/unFollow")) {
                        Toast.makeText(getActivity(), "取消关注失败", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(),"关注失败",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failed() {
                LoadingDialog.hideLoading(getActivity());
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //======================================展示相机和相册============================
    /**
     * 展示相机相册提示窗 0：相册 1：相机
     */
    private void showSelectAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择");// 设置对话框的标题

        // The clicked item index picks the source: 0 opens the gallery and 1 opens the camera.
        String[] str = new String[]{"相册","相机"};

        builder.setItems(str, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        showPhotoSelect();
                        break;
                    case 1:
                        showCameraSeclect();
                        break;
                }
            }
        });
        // 点击“取消”后的操作
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * 调用本机相机
     */
    private void showCameraSeclect() {
        // 跳转到相机Activity
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a fixed file name in the external storage root. onActivityResult
        // reopens the same name, so the two must stay in step.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "ketwangwai_temp.jpg")));
        startActivityForResult(intent, CODE_CAMERA_REQUEST);
    }

    /**
     * 调用本地相册
     */
    private void showPhotoSelect() {
        Intent intentFromGallery = new Intent();
        //系统标准intent请求
        intentFromGallery.setAction(Intent.ACTION_PICK);
        //图片格式的设定
        intentFromGallery.setType("image/*");
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    //系统标准意图的值
                    Uri uri = data.getData();
                    // The picked image's URI goes straight to cropping, as does the camera file
                    // below.
                    cropRawPhotoCamera(uri);
                    break;
                case CODE_CAMERA_REQUEST:
                    //拿到传过来的图片
                    File picture = new File(Environment.getExternalStorageDirectory() + "/ketwangwai_temp.jpg");
                    cropRawPhotoCamera(Uri.fromFile(picture));
                    break;
                case CODE_RESULT_REQUEST:
                    //裁剪后返回的图片
                    Bundle extras = data.getExtras();
                    // The cropped image normally comes back as the "data" bitmap because
                    // return-data is requested. A "filePath" extra is the fallback, decoded with
                    // output_X and output_Y as size arguments.
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        if (photo == null) {
                            // 未返回图片数据时，从文件路径读取
                            String filePath = extras.getString("filePath");
                            if (!StringUtils.isEmpty(filePath)) {
                                photo = Constant.decodeSampledBitmapFromFile(filePath, output_X, output_Y);
                            }
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        if(photo != null){
                        photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                        }
                        // photo can still be null here if neither extra produced a bitmap.
                        setImageToHeadView(photo);
                    }
                    break;
            }

        }
    }

    /*
    图片裁剪
     */
    public void cropRawPhotoCamera(Uri uri) {
        // Requests a square 1:1 crop scaled to output_X by output_Y, with the bitmap returned in
        // the result. The answer arrives under CODE_RESULT_REQUEST.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * Set by the header click callback before the chooser opens, and written to only after a
     * successful upload.
     */
    ImageView headerImageV;
    /**
     * 点击头像之后，现将头像上传，成功之后再刷新界面。
     * @param bitmap
     */
    private void setImageToHeadView(final Bitmap bitmap) {
        byte[] data = Constant.bitmapToBytes(bitmap,50);

        // The header image changes only after the server accepts the upload. On failure the old
        // avatar stays and a toast is shown.
        HttpRequest.getInstance(getActivity()).uploadHeaderImage(data, new HttpInterface() {
            @Override
            public void success(String str, String currentURL) throws JSONException {
                headerImageV.setImageBitmap(bitmap);
            }

            @Override
            public void failed() {
                Toast.makeText(getContext(),"头像上传失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    //===================广播刷新UI=================
    private void registerClearInfoBroadcast(){
        // On the clear broadcast, all lists and counts are emptied and the adapter is redrawn
        // before reloading, so old rows do not stay visible while checkRelation runs again.
        clearInfoBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mTotalArr.clear();
                favCompanyArr.clear();
                relatePeopleArr.clear();
                followPeopleArr.clear();
                userArticleArr.clear();
                doubleProjectArr.clear();
                sectionProCount = "0";
                sectionArtCount = "0";
                adapter.mTotalArr = mTotalArr;
                adapter.notifyDataSetChanged();

                checkRelation();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("clearremote");
        // The receiver is registered on the application context, so onDestroy has to unregister it
        // on that same context.
        getActivity().getApplicationContext().registerReceiver(clearInfoBroadCast,filter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getApplicationContext().unregisterReceiver(clearInfoBroadCast);
    }
}
