/*
 * Shows one company's profile page as a pull-to-refresh-disabled list. It has a header, a static
 * map, follow state, and capped previews of jobs, articles, projects and followers. Loading is a
 * chain: an optional follow-relation request (only when a user id is present), then the company
 * detail request, then four parallel section requests. Every section response rebuilds the shared
 * `mTotalArr` row list from whatever lists have arrived so far and pushes it into
 * `CompanyAdapter`. Following or unfollowing, and a "clearremote" broadcast, both rerun the same
 * chain through `checkRelation`.
 */
package com.android.app.digitaling.CompanyController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.app.digitaling.A_Adapter.CompanyAdapter;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.JobModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.LoadingDialog;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyFragment extends BaseListFragment implements AdapterView.OnItemClickListener{
    /**
     * Intent extra key under which the hosting activity passes the company id read in
     * `configSomeing`.
     */
    public static String CID_TAG = "com.example.appdev.digitaling.CompanyController.CID";
    /* 头部信息 */
    CompanyHeaderView headerV;
    /* 管理者 */
    UserManager manager = UserManager.getInstance();
    /* 公司基本信息 */
    CompanyModel comModel = new CompanyModel();
    /* 网络请求 */
    String companyDURL = "";
    /**
     * Relative paths filled in by `downloadData`; `httpRequest` matches each response's URL
     * against these suffixes to decide which list it fills.
     */
    String companyJURL = "";
    String companyAURL = "";
    String companyPURL = "";
    String companyFPURL = "";
    /* 公司数组 */
    List comJobArr = new ArrayList();
    List comArtArr = new ArrayList();
    /**
     * Scratch buffer used only while pairing project results; it is emptied again each time a pair
     * is flushed into `doubleProjectArr`.
     */
    ArrayList comProArr = new ArrayList();
    /**
     * Projects grouped two per entry, each entry an ArrayList of one or two `ProjectModel`s, so
     * one list row can show a pair.
     */
    ArrayList doubleProjectArr = new ArrayList();
    List comPeoArr = new ArrayList();
    //限制显示
    int jobCount = 0;
    /**
     * Number of rows actually shown per section, recomputed by `createData` (at most 3 jobs, 3
     * articles, 2 project pairs).
     */
    int artCount = 0;
    int proCount = 0;
    /* ListView */
    CompanyAdapter adapter;
    /**
     * Flat row list handed to the adapter: String tags for section headers and footers, model
     * objects, and lists for paired projects and people.
     */
    private ArrayList mTotalArr = new ArrayList();
    /* 关注关系 */
    private String relation = "2";
    /* 清除数据 */
    private BroadcastReceiver clearInfoBroadCast;
    /* CID */
    private String mCId = "";

    /**
     * 初始设定
     */
    @Override
    public void configSomeing(Bundle savedInstanceState) {

        //加载信息
        showEmptyImageV(Constant.ReloadStatus.REFRESH, 0, "", "");
        // Pull-to-refresh is turned off; reloading only happens through `checkRelation`.
        listV.setMode(PullToRefreshBase.Mode.DISABLED);
        // Read before any request is built, because every URL below is formed from this id.
        mCId = getActivity().getIntent().getStringExtra(CID_TAG);

        /* 相关设置 */
        configMapView(savedInstanceState);
        // `configMapView` must run before `configList`, since the adapter is created with
        // `mapViewBase`. `configList` must run before `checkRelation`, because the response
        // callbacks write into `adapter`.
        configList();
        checkRelation();
        registerClearInfoBroadcast();
    }

    /**
     * 判断关注关系
     */
    private void checkRelation() {
        // A non-empty user id means someone is logged in, so the relation is fetched first.
        // Otherwise the page loads directly with relation "2".
        if(manager.getuId().length()>0) {
            testFrtiendType(mCId);
        }else{
            relation = "2";
            downloadCompanyInfo(mCId);
        }
    }


    /**
     * 是否自动刷新
     * @return
     */
    @Override
    public Boolean isAutoRefresh() {
        return false;
    }

    /**
     * 菜单点击
     */
    public void menuItemClicked(){
        if(comModel != null){
            //分享
            String share_title = comModel.getCompanyName()+"-示例网主页";
            String share_url = "http://app.service.example/company/"+comModel.getCompanyId();
            String share_icon = comModel.getAvatar_100();
            Constant.showShare(getContext(), share_title, share_url, share_icon);
        }
    }
    /**
     * 通过网络，判断公司的关注关系
     * @param cId
     */
    private void testFrtiendType(final String cId) {
        // Relation lookup for type 2. Its result sets `relation` before the company detail is
        // requested, so the follow button state is known when rows are built.
        String url = HttpAPI.getPeopleRelate(cId, 2);

        HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {

                JSONObject obj = new JSONObject(response);
                // `optString` returns "" for a missing key, so a malformed reply falls through to
                // relation "2" instead of throwing.
                if(obj.optString("isSuccess").equals("1")){

                    //关注关系数组
                    JSONArray arr = new JSONArray();
                    // `optJSONArray` yields null when "content" is absent or not an array; the
                    // empty default then leads to relation "2".
                    if(obj.optJSONArray("content")!=null){
                        arr = obj.optJSONArray("content");
                    }
                    // When the request succeeds but content is empty, there is no relation: "2".
                    if(arr.length()>0){
                        // Only the first entry's "relation" is used; any further entries are
                        // ignored.
                        obj = arr.getJSONObject(0);
                        relation = obj.optString("relation");
                    }else{
                        relation = "2";
                    }

                }else{
                    relation = "2";
                }
                // The company detail is downloaded only after the relation is settled, on every
                // successful reply.
                downloadCompanyInfo(cId);
            }

            @Override
            public void failed() {
                // On network failure the page stops at the error placeholder and the detail is
                // never requested.
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
            }
        });

    }

    /**
     * 下载最基本信息
     * @param cId
     */
    private void downloadCompanyInfo(final String cId) {
        /* 重置 */
        comJobArr.clear();
        // Clearing before each reload keeps a repeat run, after a follow change or broadcast, from
        // appending to old results. `doubleProjectArr` in particular is only ever added to in
        // `httpRequest`.
        comArtArr.clear();
        comProArr.clear();
        comPeoArr.clear();
        //双倍
        doubleProjectArr.clear();
        /* 请求界面信息 */
        String url = HttpAPI.HOST + HttpAPI.COMPANY_DETAIL_URL + cId;
        // The detail URL is built from `HOST` plus the detail path, unlike the section paths,
        // which are built in `downloadData`.
        HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {

                // `companyDURL` is never assigned in this class and stays "", and `endsWith("")`
                // is true for any string, so this check passes for every response here.
                JSONObject obj = new JSONObject(response);
                //判断完成情况
                if(currentURL.endsWith(companyDURL)){
                    //成功判断
                    if(obj.getString("isSuccess").equals("1")) {
                        //转换
                        comModel = CompanyModel.packModel(obj.getJSONArray("content").getJSONObject(0));
                        //设置头部
                        if (headerV == null) {
                            // The header view is created and attached once. Later reloads only
                            // refill it, so repeated loads do not stack extra headers on the list.
                            headerV = new CompanyHeaderView(getActivity());
                            sysListV.addHeaderView(headerV);
                        }
                        headerV.makeHeaderView(comModel);
                        // The geocoding query is the province, city and location strings joined
                        // with no separator.
                        getGeoPointBystr(comModel.getProvinceName() + comModel.getCityName() + comModel.getLocations());
                        /** 下载相关数据 */
                        downloadData(cId);
                    }
                }
                // Adds a placeholder entry to the inherited `articleArr` before switching to
                // normal status. This runs even when "isSuccess" is not "1".
                articleArr.add("hold");
                showEmptyImageV(Constant.ReloadStatus.NORMAL, 0, "没有结果", "没有找到相关的内容");
            }

            @Override
            public void failed() {
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
            }
        });

    }

    /**
     * Starts the four section requests only after the company detail succeeded.
     */
    private void downloadData(String cId){

        // Page sizes differ from display caps so `createData` can tell whether a "more" footer is
        // needed. For example, offset 4 for jobs against a cap of 3, and offset 16 for people
        // against the `> 15` check.
        companyJURL = "/getCompanyJobs/uid/" + cId + "/page/1/offset/4";
        companyAURL = "/getUserArticles/uid/" + cId + "/type/2/page/1/offset/10";
        companyPURL = "/getCompanyProjects/uid/" + cId + "/page/1/offset/10";
        companyFPURL = "/getFavPeople/uid/" + cId + "/page/1/offset/16";
        /* 请求 */
        httpRequest(companyJURL);
        httpRequest(companyAURL);
        httpRequest(companyPURL);
        httpRequest(companyFPURL);
    }

    /**
     * 请求
     */
    private void httpRequest(String url){
        /* 下载路径 */
        String fullUrl = HttpAPI.HOST + url;
        // All four section requests share this callback and may complete in any order. Each one
        // updates only its own list, then rebuilds the whole row list from all current lists.
        HttpRequest.getInstance(getActivity()).getHttpRequest(fullUrl, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {

                JSONObject obj = new JSONObject(response);

                //公司工作
                if(currentURL.endsWith(companyJURL)){
                    //成功判断
                    if(obj.getString("isSuccess").equals("1")) {
                        // A fresh list replaces the old one, so the reference `createData` reads
                        // always holds just the latest job page.
                        comJobArr = new ArrayList();
                        //转换
                        JSONArray arr = obj.getJSONArray("content");
                        for(int i = 0;i<arr.length();i++){
                            comJobArr.add(JobModel.packModel(arr.getJSONObject(i)));
                        }
                    }
                }
                //动态
                else if(currentURL.endsWith(companyAURL)){
                    //成功判断
                    if(obj.getString("isSuccess").equals("1")) {
                        comArtArr = new ArrayList();
                        //转换
                        JSONArray arr = obj.getJSONArray("content");
                        for(int i = 0;i<arr.length();i++){
                            // Only articles whose "postType" is "1" are kept. Up to 10 are
                            // fetched, but fewer may survive the filter.
                            if(arr.getJSONObject(i).optString("postType").equals("1")) {
                                comArtArr.add(ArticleModel.packModel(arr.getJSONObject(i)));
                            }
                        }
                    }
                }
                //项目
                else if(currentURL.endsWith(companyPURL)){
                    //成功判断
                    if(obj.getString("isSuccess").equals("1")) {
                        // `getString` and `getJSONArray` throw `JSONException` when "isSuccess" or
                        // "content" is missing, which aborts the rest of this callback.
                        comProArr = new ArrayList();
                        //转换
                        JSONArray arr = obj.getJSONArray("content");
                        // Pairs projects with postType "1". A pair is flushed when the buffer
                        // reaches 2, or at the last index if anything is buffered. Example: types
                        // [1,1,1,0] give pair [a,b] at i=1, then at i=3 the leftover [c] is
                        // flushed as a single. The clone is required because `comProArr.clear()`
                        // would otherwise empty the stored pair.
                        for (int i = 0; i < arr.length(); i++) {
                            //原有数据
                            if(arr.getJSONObject(i).optString("postType").equals("1")){
                                comProArr.add(ProjectModel.packModel(arr.getJSONObject(i)));
                            }
                            //填满或者剩余1个的情况下
                            if(comProArr.size() == 2 || (i == arr.length() -1 && comProArr.size() > 0)){
                                //填满或1复制一份
                                ArrayList currentArr = (ArrayList) comProArr.clone();
                                //添加旧数据
                                doubleProjectArr.add(currentArr);
                                //重置
                                comProArr.clear();
                            }
                        }
                    }
                }
                //公司员工
                else if(currentURL.endsWith(companyFPURL)){
                    //成功判断
                    if(obj.getString("isSuccess").equals("1")){
                        // The whole people page stays one list, placed in a single row by
                        // `createData`.
                        comPeoArr = new ArrayList();
                        //转换
                        JSONArray arr = obj.getJSONArray("content");
                        for(int i = 0;i<arr.length();i++){
                            comPeoArr.add(PersonModel.packModel(arr.getJSONObject(i)));
                        }
                    }
                }
                //重新设置数据
                createData();
                /* 关系设置 */
                setCompanyModel();
                // `createData` replaces `mTotalArr` with a new list, so the adapter's field is
                // reassigned. Otherwise the adapter would keep showing the earlier list object.
                adapter.mModel = comModel;
                adapter.mTotalArr = mTotalArr;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed() {

            }
        });

    }

    private void createData(){
        // Row order is fixed: four fixed tag rows (follow, intro, map, intro), then jobs,
        // articles, project pairs and people. Each section has a "T" title tag before its first
        // item and a "B" footer tag when more exist than are shown.
        mTotalArr = new ArrayList();
        /* 章数判断 */
        jobCount = comJobArr.size()>3?3:comJobArr.size();
        artCount = comArtArr.size()>3?3:comArtArr.size();
        // Capped at 2 pairs, so at most 4 projects appear. A third pair adds the "projectB"
        // footer.
        proCount = doubleProjectArr.size()>2?2:doubleProjectArr.size();
        /* 添加数据 */
        mTotalArr.add("attent");
        mTotalArr.add("introduce1");
        mTotalArr.add("map");
        mTotalArr.add("introduce2");
        for(int i = 0;i<jobCount;i++){
            if(i==0){
                mTotalArr.add("jobT");
            }
            JobModel subModel = (JobModel) comJobArr.get(i);
            mTotalArr.add(subModel);
        }
        // The footer depends on the full fetched size, not on `jobCount`. Since at most 4 jobs are
        // requested, it appears exactly when 4 come back.
        if(comJobArr.size()>3){
            mTotalArr.add("jobB");
        }
        for(int i = 0;i<artCount;i++){
            if(i==0){
                mTotalArr.add("articleT");
            }
            ArticleModel subModel = (ArticleModel) comArtArr.get(i);
            mTotalArr.add(subModel);
        }
        if(comArtArr.size()>3){
            mTotalArr.add("articleB");
        }
        for(int i = 0;i<proCount;i++){
            if(i==0){
                mTotalArr.add("projectT");
            }
            ArrayList projectArr = (ArrayList) doubleProjectArr.get(i);
            mTotalArr.add(projectArr);
        }
        if(doubleProjectArr.size()>2){
            mTotalArr.add("projectB");
        }
        // People are added as one list row rather than one row per person.
        if(comPeoArr.size()>0){
            mTotalArr.add("peopleT");
            mTotalArr.add(comPeoArr);
        }
        // With 16 requested, "peopleB" appears only when a full page of 16 returns.
        if(comPeoArr.size()>15){
            mTotalArr.add("peopleB");
        }


    }

    /** 地图设置 */
    View mapViewBase;
    private MapView mapView;
    private AMap aMap;
    private void configMapView(Bundle savedInstanceState) {
        // The map layout is inflated without a parent and handed to the adapter, which decides
        // where it sits in the list.
        mapViewBase = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_company_map, null);
        mapView = (MapView) mapViewBase.findViewById(R.id.map);
        // The MapView must receive `onCreate` with the saved state before `getMap`. The lifecycle
        // overrides below forward the remaining callbacks.
        mapView.onCreate(savedInstanceState);// 创建地图
        aMap = mapView.getMap();
        // Zooms in by 5 levels from the default camera. Scroll gestures are disabled, so the small
        // map cannot be panned inside the list.
        aMap.moveCamera(CameraUpdateFactory.zoomBy(5));
        aMap.getUiSettings().setScrollGesturesEnabled(false);

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                // The camera centre is passed, not the tapped point. After geocoding that centre
                // is the company marker; otherwise it is wherever the camera was left.
                CameraPosition cameraPosition = aMap.getCameraPosition();
                String lat = String.valueOf(cameraPosition.target.latitude);
                String lng = String.valueOf(cameraPosition.target.longitude);
                String comName = comModel.getCompanyName();

                Intent intent = new Intent(getActivity(), EnlargemapActivity.class);
                intent.putExtra(EnlargemapActivity.MAP_LAT,lat);
                intent.putExtra(EnlargemapActivity.MAP_LNG,lng);
                intent.putExtra(EnlargemapActivity.MAP_NAME, comName);
                startActivity(intent);

            }


        });

    }

    /**
     * 通过省市地址，定点地图坐标
     * @param locationName
     */
    public void getGeoPointBystr(String locationName) {

        // Empty location strings are skipped, leaving the map at its default position without a
        // marker.
        if(locationName.length()>0&&(locationName.getClass() != null)){
            Geocoder geocoder = new Geocoder(getActivity(), Locale.CHINA);
            try {
                // Takes at most one match. `Geocoder.getFromLocationName` may throw `IOException`,
                // for example when the geocoding service is unreachable.
                List<Address> addressList = geocoder.getFromLocationName(locationName, 1);
                if (!addressList.isEmpty()) {
                    Address address_temp = addressList.get(0);
                    double Latitude = address_temp.getLatitude();
                    double Longitude = address_temp.getLongitude();
                    // A center-anchored marker titled with the company name is added. A reload
                    // adds another marker because earlier ones are never removed.
                    aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(new LatLng(Latitude, Longitude))
                            .title(comModel.getCompanyName()));
                    LatLng marker1 = new LatLng(Latitude, Longitude);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
                }
            } catch (IOException e) {
                // A geocoding failure is only logged, and the rest of the page still loads.
                e.printStackTrace();
            }
        }

    }

    /**
     * 列表设置
     */
    private void configList() {

		/* 整体界面适配器 */
        adapter = new CompanyAdapter(getActivity(), comModel, mTotalArr, mapViewBase, new CompanyAdapter.CompanyInterface() {
            // Relations "0" and "1" both count as already following, so the button unfollows. Any
            // other value follows, or opens the login screen when no user id is set.
            @Override
            public void attentionBtnClick(View v) {
                //取消关注
                if(relation.equals("0")||relation.equals("1")){
                    careCompanyWithData(mCId, "/unFollow");
                }
                //关注
                else{
                    if(manager.getuId().length()>0) {
                        careCompanyWithData(mCId, "/AppFollows");
                    }
                    else{
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.LOGIN_DETAIL);
                        startActivity(intent);
                    }

                }

            }

            // The tag argument is ignored; every tap flips the adapter's shared expand/collapse
            // flag and redraws all rows.
            @Override
            public void onOrOffBtnClick(int tag){
                //切换true/false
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
            public void personBtnClick(PersonModel model) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
                intent.putExtra("com.example.appdev.digitaling.PersonController.UID", model.getuId());
                startActivity(intent);
            }
        });

        // Project and person taps come through the adapter callbacks above rather than through
        // `onItemClick`, which ignores list rows.
        listV.setAdapter(adapter);

        //列表触摸时允许父视图拦截事件
        listV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both branches pass false, so the parent may intercept touches on every action.
                // Returning false leaves normal list handling in place.
                if ((event.getAction() == MotionEvent.ACTION_UP))
                    listV.requestDisallowInterceptTouchEvent(false);
                else
                    listV.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });


    }

    /**
     * 设置公司状态
     */
    private void setCompanyModel(){
        // Maps the server relation onto the model: "0" becomes ALONE, "1" becomes DOUBLE, and
        // anything else becomes ATTENTION, including the default "2".
        if(comModel != null) {
            switch (relation) {
                case "0":
                    comModel.setRelation(Constant.RelateType.ALONE);
                    break;
                case "1":
                    comModel.setRelation(Constant.RelateType.DOUBLE);
                    break;
                default:
                    comModel.setRelation(Constant.RelateType.ATTENTION);
            }
        }
    }

    /**
     * 地图的必要执行
     */
    @Override
    public void onResume() {
        // The map lifecycle is forwarded after the fragment's own callback each time, as MapView
        // requires for drawing and cleanup.
        super.onResume();
        //在fragment执行onResume时执行mMapView. onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在fragment执行onPause时执行mMapView. onPause ()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在fragment执行onSaveInstanceState时执行mMapView. onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Must use the same application context as `registerClearInfoBroadcast`; unregistering via
        // another context would not find the receiver.
        super.onDestroy();
        //在fragment执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
        //清除广播
        getActivity().getApplicationContext().unregisterReceiver(clearInfoBroadCast);
    }


    /**
     * 选项点击
     * @param adapterView
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        //去掉标题栏和头部
        position -=2;
        // Example: list position 2 becomes index 0, the "attent" row. Positions 0 and 1 go
        // negative and are ignored.
        if(position>=0) {

            // Exact class comparison: String rows are section tags, and only the listed T/B tags
            // open a screen. "attent", "introduce1", "map" and "introduce2" match no case and do
            // nothing.
            if (mTotalArr.get(position).getClass() == String.class) {

                String type = (String) mTotalArr.get(position);

                Intent intent = new Intent(getActivity(), DetailActivity.class);
                switch (type) {
                    case "jobT":
                    // A section's title and its "more" footer lead to the same full list screen,
                    // carrying the serialized company model.
                    case "jobB":

                    /* 更多工作 */
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MOREJOB_LIST);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("com.example.appdev.digitaling.MoreJobController.COM_MODEL", comModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "articleT":
                    case "articleB":

                    /* 更多动态 */
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MOREARTICLE_LIST);//动态跳转
                        intent.putExtra("com.example.appdev.digitaling.MoreArticleController.TYPE_TAG", 2);//公司
                        Bundle articleBundle = new Bundle();
                        articleBundle.putSerializable("com.example.appdev.digitaling.MoreArticleController.COM_MODEL", comModel);
                        intent.putExtras(articleBundle);
                        startActivity(intent);
                        break;
                    case "projectT":
                    case "projectB":

                    /* 更多项目 */
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MOREPROJECT_LIST);
                        intent.putExtra("com.example.appdev.digitaling.MoreProjectController.TYPE_TAG", 2);//公司
                        Bundle projectBundle = new Bundle();
                        projectBundle.putSerializable("com.example.appdev.digitaling.MoreArticleController.COM_MODEL", comModel);
                        intent.putExtras(projectBundle);
                        startActivity(intent);
                        break;
                    case "peopleT":
                    case "peopleB":

                    /* 更多员工 */
                        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MORECOMPANY_LIST);
                        intent.putExtra("BUNDLE_KEY_ACTION_BAR", "people");
                        intent.putExtra("com.example.appdev.digitaling.MoreCompanyController.UID_TAG", comModel.getCompanyId());//公司Id
                        intent.putExtra("com.example.appdev.digitaling.MoreCompanyController.TYPE_TAG", 2);//公司
                        startActivity(intent);
                        break;
                }

            }
            //工作
            else if (mTotalArr.get(position).getClass() == JobModel.class) {
                // Paired-project ArrayLists and the people list match none of these branches, so
                // tapping them here has no effect.
                JobModel model = (JobModel) mTotalArr.get(position);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.JOBWEB_DETAL);
                intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "job");
                intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getJobId());
                startActivity(intent);

            }
            //动态
            else if (mTotalArr.get(position).getClass() == ArticleModel.class) {
                ArticleModel model = (ArticleModel) mTotalArr.get(position);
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
     * 加关注/取消关注
     */
    private void careCompanyWithData(final String cId, final String attenOrUnAtten) {
        // The loading dialog is hidden in both the success and failure callbacks.
        LoadingDialog.showLoading(getActivity());
        // The endpoint suffix is either "/unFollow" or "/AppFollows", appended to `DATAS_HOST`;
        // the same suffix picks the toast text below.
        String url = HttpAPI.DATAS_HOST + attenOrUnAtten;

        JSONObject obj = new JSONObject();
        try {
            // Relation type "2" with the company id as target, matching the type used in the
            // relation lookup.
            obj.put("relationType", "2");
            obj.put("rfId", cId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = String.valueOf(obj);
        HttpRequest.getInstance(getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                LoadingDialog.hideLoading(getActivity());
                //判断请求结果
                JSONObject obj = new JSONObject(response);
                // After a confirmed change, `checkRelation` refetches the relation and reloads the
                // entire page so the button reflects the server state.
                if(obj.getString("isSuccess").equals("1")){

                    if(attenOrUnAtten.equals("/unFollow")) {
                        Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                    }
                    checkRelation();
                }
                else{
                    if(attenOrUnAtten.equals("/unFollow")) {
                        Toast.makeText(getActivity(), "取消关注失败", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(getActivity(), "关注失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failed() {
                // A network failure only closes the dialog; relation and page stay unchanged and
                // no message is shown.
                LoadingDialog.hideLoading(getActivity());

            }
        });
    }

    /**
     * 清除数据
     */
    private void registerClearInfoBroadcast() {
        // The receiver is registered on the application context for action "clearremote", so it
        // fires regardless of which component sends it.
        clearInfoBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                // All lists are emptied, including the pair list. That way the reload below starts
                // from nothing, as `downloadCompanyInfo` does.
                mTotalArr.clear();
                comJobArr.clear();
                comArtArr.clear();
                comProArr.clear();
                comPeoArr.clear();
                doubleProjectArr.clear();
                adapter.mTotalArr = mTotalArr;
                // The adapter gets a blank model, so header-independent rows render empty until
                // new data arrives.
                adapter.mModel = new CompanyModel();
                adapter.notifyDataSetChanged();

                // `checkRelation` re-reads the user id. If it is now empty, the page reloads with
                // relation "2" and no relation request.
                checkRelation();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("clearremote");
        getActivity().getApplicationContext().registerReceiver(clearInfoBroadCast,filter);

    }



}
