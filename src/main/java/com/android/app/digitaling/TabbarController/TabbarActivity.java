package com.android.app.digitaling.TabbarController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_UpdateApp.UpdateApp;
import com.android.app.digitaling.CollectController.CollectFragment;
import com.android.app.digitaling.Customer.DMActionBar;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.DigitalingController.DigitalingFragment;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.PersonController.PersonFragment;
import com.android.app.digitaling.R;
import com.android.app.digitaling.TrendsController.TrendsFragment;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TabbarActivity extends FragmentActivity implements View.OnClickListener{
    private static final int DIGITALING_INDEX = 0;
    private static final int COLLECT_INDEX = 1;
    private static final int TRENDS_INDEX = 2;
    private static final int ME_INDEX = 3;

    private static Map<Integer,Fragment> baseFragments = new HashMap<>();

    private DigitalingFragment digitalingFragment = null ;
    private CollectFragment collectFragment = null ;
    private TrendsFragment trendsFragment = null ;
    private PersonFragment personFragment = null ;

    private FragmentManager fm;
    private FragmentTransaction transaction;
    private RelativeLayout digitaling_layout;
    private RelativeLayout collect_layout;
    private RelativeLayout trends_layout;
    private RelativeLayout person_layout;
    private ImageView imageV1;
    private ImageView imageV2;
    private ImageView imageV3;
    private ImageView imageV4;
    private ImageView badgeV;
    private DMActionBar actionBar;

    private int badgeNum=0;
    private String mTitle;
    private boolean hasHeader=false;
    private boolean hasMessage=false;
    private int currentIndex;
    private long exitTime = 0;
    private BroadcastReceiver messReceiveBroadCast;
    private BroadcastReceiver webReceiveBroadCast;
    private UpdateApp updateApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tabbar);
        fm = getSupportFragmentManager();
        initViews();
        registerMessageBroadcast();
        registerWebBroadcast();
        if (savedInstanceState == null) {
            jumpToWebView(getIntent());
        }
        if(UserManager.getUpdateTime(this)!=null &&
                UserManager.getUpdateTime(this).length()>0) {
            String[] lastMonAndDay = UserManager.getUpdateTime(this).split("-");
            String[] monAndDay = getCurrentDate().split("-");
            if (monAndDay[0].equals(lastMonAndDay[0])) {
                if (Integer.valueOf(monAndDay[1]) - Integer.valueOf(lastMonAndDay[1]) >= 3) {
                    updateApp = new UpdateApp();
                    updateApp.checkUpdate(this, true);
                    UserManager.setUpdateTime(this, getCurrentDate());
                }
            } else {
                updateApp = new UpdateApp();
                updateApp.checkUpdate(this, true);
                UserManager.setUpdateTime(this, getCurrentDate());
            }
        }else{
            UserManager.setUpdateTime(this, getCurrentDate());
        }
    }
    private String getCurrentDate(){
        SimpleDateFormat df = new SimpleDateFormat("MM-dd");
        return df.format(new Date());
    }
    private void registerMessageBroadcast(){
        messReceiveBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                totalmessage();
            }
        };
        //注册消息广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("messageremote");
        getApplicationContext().registerReceiver(messReceiveBroadCast, filter);
    }
    private void registerWebBroadcast(){
        webReceiveBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
              jumpToWebView(intent);
            }
        };
        //注册网页广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("webremote");
        getApplicationContext().registerReceiver(webReceiveBroadCast, filter);
    }
    private void jumpToWebView(Intent intent){
        String type = intent.getStringExtra("com.example.appdev.testdemo.WebView.TYPE");
        String apid = intent.getStringExtra("com.example.appdev.testdemo.WebView.APJID");
        String icon = intent.getStringExtra("com.example.appdev.testdemo.WebView.ICON");
        if(type!=null && type.length()>0) {
            Intent n = new Intent(getApplicationContext(), DetailActivity.class);
            n.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
            if (type.equals("article")) {
                n.putExtra("BUNDLE_KEY_ACTION_BAR", "article");
            } else{
                n.putExtra("BUNDLE_KEY_ACTION_BAR", "project");
            }
            n.putExtra("com.example.appdev.testdemo.WebView.TYPE", type);
            n.putExtra("com.example.appdev.testdemo.WebView.APJID", apid);
            n.putExtra("com.example.appdev.testdemo.WebView.ICON", icon);
            startActivity(n);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApplicationContext().unregisterReceiver(messReceiveBroadCast);
        getApplicationContext().unregisterReceiver(webReceiveBroadCast);
    }
    public void totalmessage(){
        final Intent n = new Intent(this, DetailActivity.class);
        HttpRequest.getInstance(this).newTrends(this, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                badgeNum = 0;
                JSONObject obj = new JSONObject(response);
                if (Integer.valueOf(obj.optString("funcId"))==0){
                    n.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERFECT_DETAIL);
                    startActivity(n);
                }else {
                    JSONObject subObj = obj.getJSONObject("unReadCount");
                    String msg = subObj.optString("msg");
                    int msgInt=0;
                    if (msg.equals("null")) {
                        msgInt=0;
                    } else {
                        msgInt = Integer.valueOf(msg);
                    }
                    if (msgInt>0) {
                        hasMessage=true;
                    } else {
                        hasMessage=false;
                    }
                    createActionBarItem();
                    String rems = subObj.optString("rems");
                    int remsInt;
                    if (rems.equals("null")) {
                        remsInt=0;
                    } else {
                        remsInt = Integer.valueOf(rems);
                    }
                    String coms = subObj.optString("coms");
                    int comsInt;
                    if (coms.equals("null")) {
                        comsInt=0;
                    } else {
                        comsInt = Integer.valueOf(coms);
                    }
                    String fans = subObj.optString("fans");
                    int fansInt;
                    if (fans.equals("null")) {
                        fansInt=0;
                    } else {
                        fansInt = Integer.valueOf(fans);
                    }
                    badgeNum = remsInt + comsInt + fansInt;
                    if (remsInt + comsInt + fansInt + msgInt > 0) {
                        hasHeader = remsInt + comsInt + fansInt > 0;
                        badgeV.setVisibility(View.VISIBLE);
                    } else {
                        hasHeader = false;
                        badgeV.setVisibility(View.GONE);
                    }
                    if (trendsFragment != null && trendsFragment.listV != null) {
                        trendsFragment.hasHeader = hasHeader;
                        trendsFragment.createHeaderView(badgeNum);
                    }
                }
            }

            @Override
            public void failed() {

            }
        });

    }
    public void initViews(){
        actionBar = (DMActionBar) findViewById(R.id.dmactionbar);
        actionBar.backImageV.setVisibility(View.GONE);
        actionBar.item1.setOnClickListener(this);
        actionBar.item2.setOnClickListener(this);
        digitaling_layout = (RelativeLayout)findViewById(R.id.digitaling_layout);
        collect_layout = (RelativeLayout)findViewById(R.id.collect_layout);
        trends_layout = (RelativeLayout)findViewById(R.id.trends_layout);
        person_layout = (RelativeLayout)findViewById(R.id.person_layout);
        imageV1 = (ImageView)findViewById(R.id.course_image1);
        imageV2 = (ImageView)findViewById(R.id.course_image2);
        imageV3 = (ImageView)findViewById(R.id.course_image3);
        imageV4 = (ImageView)findViewById(R.id.course_image4);
        badgeV = (ImageView)findViewById(R.id.badgeimageview);
        digitaling_layout.setOnClickListener(this);
        collect_layout.setOnClickListener(this);
        trends_layout.setOnClickListener(this);
        person_layout.setOnClickListener(this);
		setChoiceItem(DIGITALING_INDEX);
        if (UserManager.getLoginState(this)) {
            JSONObject obj= null;
            try {
                obj = new JSONObject(UserManager.getUserData(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                UserManager.getInstance().packModel(this,obj.optJSONObject("content"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.actionbaritem1||view.getId()==R.id.actionbaritem2){
            switch (currentIndex){
                case DIGITALING_INDEX:
                case COLLECT_INDEX:
                    Intent n = new Intent(this, DetailActivity.class);
                    n.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_CATEGORY_DETAIL);
                    startActivity(n);
                    break;
                case TRENDS_INDEX:
                    totalmessage();
                    n = new Intent(this, DetailActivity.class);
                    n.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MESSAGE_LIST_DETAIL);
                    startActivity(n);
                    break;
                case ME_INDEX:
                    if (view.getId()==R.id.actionbaritem2) {
                        personFragment.menuItemClicked();
                    }else if(view.getId()==R.id.actionbaritem1){
                        n = new Intent(this, DetailActivity.class);
                        n.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SETTING_DETAIL);
                        startActivityForResult(n, 0);
                    }
                    break;
            }
        }else {
            if (view.getId() == R.id.digitaling_layout || UserManager.getLoginState(this)) {
                switch (view.getId()) {
                    case R.id.digitaling_layout:
                        setChoiceItem(DIGITALING_INDEX);
                        break;
                    case R.id.collect_layout:
                        setChoiceItem(COLLECT_INDEX);
                        break;
                    case R.id.trends_layout:
                        setChoiceItem(TRENDS_INDEX);
                        break;
                    case R.id.person_layout:
                        setChoiceItem(ME_INDEX);
                        break;
                }
            }else{
                Intent intent = new Intent(this, DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.LOGIN_DETAIL);
                startActivity(intent);
            }
        }

    }
    public void setChoiceItem(int index){
        transaction = fm.beginTransaction();
        clearChioce();
        hideFragments(transaction);
        switch(index){
            case DIGITALING_INDEX:
                imageV1.setImageResource(R.drawable.nav_home_selected);
                if (digitalingFragment == null){
                    digitalingFragment = new DigitalingFragment();
                    baseFragments.put(index,digitalingFragment);
                    transaction.add(R.id.content, digitalingFragment);
                }else{
                    transaction.show(digitalingFragment);
                }
                currentIndex=DIGITALING_INDEX;
                mTitle="数英DIGITALING";
                break;
            case COLLECT_INDEX:
                imageV2.setImageResource(R.drawable.nav_favourite_selected);
                if (collectFragment == null){
                    collectFragment = new CollectFragment();
                    baseFragments.put(index,collectFragment);
                    transaction.add(R.id.content, collectFragment);
                }else{
                    transaction.show(collectFragment);
                }
                Intent n = new Intent();
                n.setAction("reloadremote");
                sendBroadcast(n);
                currentIndex=COLLECT_INDEX;
                mTitle="收藏夹";
                break;
            case TRENDS_INDEX:
                totalmessage();
                imageV3.setImageResource(R.drawable.nav_dynamic_selected);
                if (trendsFragment == null){
                    trendsFragment = new TrendsFragment() ;
                    baseFragments.put(index,trendsFragment);
                    transaction.add(R.id.content,trendsFragment);
                }else{
                    transaction.show(trendsFragment);
                }
                if(trendsFragment.listV!=null){
                    trendsFragment.downloadData();
                }
                currentIndex=TRENDS_INDEX;
                mTitle="动态";
                break;
            case ME_INDEX:
                imageV4.setImageResource(R.drawable.nav_my_selected);
                if (personFragment == null){
                    personFragment = new PersonFragment();
                    baseFragments.put(index,personFragment);
                    transaction.add(R.id.content,personFragment);
                }else{
                    personFragment.checkRelation();
                    transaction.show(personFragment);
                }
                personFragment.isReload=true;
                currentIndex=ME_INDEX;
                mTitle="我";
                break;
        }
        createActionBarItem();
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (digitalingFragment != null){
            transaction.hide(digitalingFragment);
        }
        if (collectFragment != null){
            transaction.hide(collectFragment);
        }
        if (trendsFragment != null){
            transaction.hide(trendsFragment);
        }
        if(personFragment != null){
            transaction.hide(personFragment);
        }
    }

    public void clearChioce(){
        imageV1.setImageResource(R.drawable.nav_home_normal);
        imageV2.setImageResource(R.drawable.nav_favourite_normal);
        imageV3.setImageResource(R.drawable.nav_dynamic_normal);
        imageV4.setImageResource(R.drawable.nav_my_normal);
    }

    private void createActionBarItem(){
        int item1Id=0,item2Id=0;
        switch (currentIndex){
            case DIGITALING_INDEX:
                item1Id = R.drawable.btn_search;
                break;
            case COLLECT_INDEX:
                item1Id = R.drawable.btn_search;
                break;
            case TRENDS_INDEX:
                if (hasMessage){
                    item1Id =  R.drawable.common_message;
                }else {
                    item1Id =  R.drawable.message_none;
                }
                break;
            case ME_INDEX:
                item1Id = R.drawable.btn_top_settinge;
                item2Id = R.drawable.btn_top_share;
                break;
        }
        actionBar.makeActionBar(mTitle, item1Id, item2Id);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 7 && data.getExtras().getString("name").equals("selectIndex0")) {
            setChoiceItem(TabbarActivity.DIGITALING_INDEX);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isCompleted = false;
        if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                //2s内再次选择的话，就退出程序
                MobclickAgent.onKillProcess(this);
                finish();
                System.exit(0);
            }
            isCompleted = true;
        } else {
            isCompleted = super.onKeyDown(keyCode, event);
        }

        return isCompleted;
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        currentIndex = savedInstanceState.getInt("postion");
        setChoiceItem(currentIndex);
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("postion", currentIndex);
    }
}
