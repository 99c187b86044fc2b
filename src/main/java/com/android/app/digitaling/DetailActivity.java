/*
 * Shows one full-screen detail page whose content fragment, action bar title, colors and buttons
 * depend on an integer display type read from the launching intent. The init method picks the
 * fragment and title, places the fragment in the layout, then calls createActionBarItem, which
 * reads the title init just set and chooses the button icons. Taps on either action bar item
 * arrive in onClick, which starts a project search or forwards the tap to the fragment that init
 * stored. The fragment field and the display-type constants tie these three methods together, and
 * two static SelectModel values are shared with the fragments through getters.
 */
package com.android.app.digitaling;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.android.app.digitaling.A_Model.SelectModel;
import com.android.app.digitaling.CommentController.CommentFragment;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.LoginController.JobSelectFragment;
import com.android.app.digitaling.LoginController.LoginFragment;
import com.android.app.digitaling.LoginController.OtherperfectFragment;
import com.android.app.digitaling.LoginController.PerfectFragment;
import com.android.app.digitaling.LoginController.ProvinceselectFragment;
import com.android.app.digitaling.LoginController.RegisterFragment;
import com.android.app.digitaling.LoginController.ResetpsFragment;
import com.android.app.digitaling.LoginController.StartattentionFragment;
import com.android.app.digitaling.MessageController.MessageDetailListFragment;
import com.android.app.digitaling.MessageController.MessageListFragment;
import com.android.app.digitaling.MoreController.MoreArticleListFragment;
import com.android.app.digitaling.MoreController.MoreComOrPerListFragment;
import com.android.app.digitaling.MoreController.MoreJobListFragment;
import com.android.app.digitaling.MoreController.MoreProjectListFragment;
import com.android.app.digitaling.MoreController.MorefriendFragment;
import com.android.app.digitaling.PersonController.PersonFragment;
import com.android.app.digitaling.SearchController.SearchAllListFragment;
import com.android.app.digitaling.SearchController.SearchCategoryFragment;
import com.android.app.digitaling.SearchController.SearchOtherFragment;
import com.android.app.digitaling.SettingController.SettingFragment;
import com.android.app.digitaling.SubController.ArticleFragment;
import com.android.app.digitaling.SubController.JobFragment;
import com.android.app.digitaling.SubController.NewCategoryOfProject.ExperProjectFragment;
import com.android.app.digitaling.SubController.NewCategoryOfProject.IndustryProjectFragment;
import com.android.app.digitaling.SubController.NewCategoryOfProject.ProjectDetailFragment;
import com.android.app.digitaling.SubController.NewCategoryOfProject.SubProjectFragment;
import com.android.app.digitaling.SubController.SubCompanyFragment;
import com.android.app.digitaling.TrendsController.RemindsFragment;
import com.android.app.digitaling.WebController.Artorprowebfragment;
import com.android.app.digitaling.WebController.DetailwebFragment;
import com.android.app.digitaling.WebController.JobwebFragment;

/**
 * Receives the display type under BUNDLE_KEY_DISPLAY_TYPE and an optional string under
 * BUNDLE_KEY_ACTION_BAR, which some types use to vary the title or bar color.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String BUNDLE_KEY_DISPLAY_TYPE = "BUNDLE_KEY_DISPLAY_TYPE";
    public static final String BUNDLE_KEY_ACTION_BAR = "BUNDLE_KEY_ACTION_BAR";
    /**
     * Display-type codes from 0 to 36 that callers put in the intent; each value matched by the
     * init switch selects one fragment class, and several values share a class.
     */
    public static final int ARTICLE_DETAIL = 0;
    public static final int PROJECT_DETAIL = 1;
    public static final int JOB_DETAIL = 2;
    public static final int COMPANY_DETAIL = 3;
    public static final int WEBVIEW_DETAIL = 4;
    public static final int PERSONDETAIL_DETAIL = 5;
    public static final int COMPANYDETAIL_DETAIL = 6;
    public static final int SETTING_DETAIL = 7;
    public static final int LOGIN_DETAIL = 8;
    public static final int REGISTER_DETAIL = 9;
    public static final int PERFECT_DETAIL = 10;
    public static final int START_ATTENTION_DETAIL = 11;
    public static final int SEARCH_CATEGORY_DETAIL = 12;
    public static final int MESSAGE_LIST_DETAIL = 13;
    public static final int MESSAGE_DETAILLIST_DETAIL = 14;
    public static final int COMMENT_DETAIL = 15;
    public static final int MOREPERSON_LIST = 16;
    public static final int MOREARTICLE_LIST = 17;
    public static final int MOREPROJECT_LIST = 18;
    public static final int MORECOMPANY_LIST = 19;
    public static final int SEARCH_ALL = 20;
    public static final int SEARCH_ART = 21;
    public static final int SEARCH_PRO = 22;
    public static final int SEARCH_JOB = 23;
    public static final int SEARCH_PEO = 24;
    public static final int SEARCH_COM = 25;
    public static final int SELECT_PROVINCE = 26;
    public static final int SELECT_JOBTYPE = 27;
    public static final int MOREJOB_LIST = 28;
    public static final int ARTORPROWEB_DETAIL = 29;
    public static final int JOBWEB_DETAL = 30;
    public static final int RESETPW_DETAL = 31;
    public static final int REMINDS_DETAL = 32;
    public static final int PROJECT_DETAIL_SUB = 33;
    public static final int INDUSTRY_PROJECT = 34;
    public static final int EXPER_PROJECT = 35;
    public static final int OTHERLOGIN_DETAIL = 36;
    /**
     * Filled in by the init switch and read by createActionBarItem, so init must set it before
     * that call.
     */
    String actionBarTitle = "";
    /**
     * Stays 0 (ARTICLE_DETAIL) when the intent carries no display type.
     */
    int displayType = 0;
    /**
     * The fragment init attached, kept so onClick and onKeyDown can cast or inspect it later.
     */
    Fragment fragment = null;
    /**
     * Static, so every DetailActivity instance sees the same values; this class only reads them
     * through the getters at the bottom.
     */
    public static SelectModel mJobModel;
    public static SelectModel mProvinceModel;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Both items get the same listener, so onClick must tell the cases apart by display type,
        // not by which view was tapped.
        mActionBar.item1.setOnClickListener(this);
        mActionBar.item2.setOnClickListener(this);

        // A missing extra yields 0, so an intent without a type shows the article page.
        displayType = getIntent().getIntExtra(BUNDLE_KEY_DISPLAY_TYPE, 0);

        // Starts as an empty string so the equals and length checks below have a value when the
        // extra is absent.
        String actionBarExtra = "";
        if(getIntent().hasExtra(BUNDLE_KEY_ACTION_BAR)){
            actionBarExtra = getIntent().getStringExtra(BUNDLE_KEY_ACTION_BAR);
        }

        switch (displayType) {
        case ARTICLE_DETAIL:
            fragment = new ArticleFragment();
            actionBarTitle = "文章";
            break;
        case PROJECT_DETAIL:
            // Project-related types use a dark bar color, as do the web detail and job web types
            // further down.
            mActionBar.actionBarLay.setBackgroundColor(Color.parseColor("#343434"));
            fragment = new SubProjectFragment();
            actionBarTitle = "项目";
            break;
        case JOB_DETAIL:
            fragment = new JobFragment();
            actionBarTitle = "招聘";
            break;
        case COMPANY_DETAIL:
            fragment = new SubCompanyFragment();
            actionBarTitle = "企业";
            break;
        case WEBVIEW_DETAIL:
            fragment = new DetailwebFragment();
            actionBarTitle = "网页";
            break;
        case PERSONDETAIL_DETAIL:
            fragment = new PersonFragment();
            actionBarTitle = "个人";
            break;
        case COMPANYDETAIL_DETAIL:
            fragment = new CompanyFragment();
            actionBarTitle = "企业";
            break;
        case SETTING_DETAIL:
            fragment = new SettingFragment();
            actionBarTitle = "设置";
            break;
        case LOGIN_DETAIL:
            fragment = new LoginFragment();
            actionBarTitle = "登录";
            break;
        case REGISTER_DETAIL:
            fragment = new RegisterFragment();
            actionBarTitle = "注册";
            break;
        case PERFECT_DETAIL:
            // Hiding the back arrow works together with onKeyDown, which also swallows the
            // hardware back key for this fragment and the next one.
            mActionBar.backImageV.setVisibility(View.GONE);
            fragment = new PerfectFragment();
            actionBarTitle = "注册数英";
            break;
        case START_ATTENTION_DETAIL:
            mActionBar.backImageV.setVisibility(View.GONE);
            fragment = new StartattentionFragment();
            actionBarTitle = "注册数英";
            break;
        case SEARCH_CATEGORY_DETAIL:
            fragment = new SearchCategoryFragment();
            actionBarTitle = "搜索";
            break;
        case MESSAGE_LIST_DETAIL:
            fragment = new MessageListFragment();
            actionBarTitle = "私信";
            break;
        case MESSAGE_DETAILLIST_DETAIL:
            fragment = new MessageDetailListFragment();
            actionBarTitle = "私信";
            break;
        case COMMENT_DETAIL:
            fragment = new CommentFragment();
            actionBarTitle = "评论";
            break;
        case MOREPERSON_LIST:
            fragment = new MorefriendFragment();
            actionBarTitle = "我的人脉";
            break;
        case MOREARTICLE_LIST:
            fragment = new MoreArticleListFragment();
            actionBarTitle = "更多文章";
            break;
        case MOREPROJECT_LIST:
            fragment = new MoreProjectListFragment();
            actionBarTitle = "更多项目";
            break;
        case MORECOMPANY_LIST:
            fragment = new MoreComOrPerListFragment();
            // Only the exact extra "company" gives the companies title; any other value, including
            // the empty default, gives the people title.
            if(actionBarExtra.equals("company")){
                actionBarTitle = "感兴趣的企业";
            }else{
                actionBarTitle = "感兴趣的人";
            }
            break;
        case REMINDS_DETAL:
            fragment = new RemindsFragment();
            actionBarTitle = "消息";
            break;
        case SEARCH_ALL:
            fragment = new SearchAllListFragment();
            // Left blank because createActionBarItem swaps the normal bar for the search bar on
            // search types.
            actionBarTitle = "";
            break;
        case SEARCH_ART:
        case SEARCH_PRO:
        case SEARCH_JOB:
        case SEARCH_PEO:
        case SEARCH_COM:
            // The five search types share one fragment; for example the extra "actionbarredcolor"
            // gives a pink-red bar, while no extra gives a light grey bar with a red back button
            // label.
            fragment = new SearchOtherFragment();
            if(actionBarExtra.equals("actionbarredcolor")){
                mActionBar.actionBarLay.setBackgroundColor(Color.parseColor("#ff3366"));
            }else{
                mActionBar.actionBarLay.setBackgroundColor(Color.parseColor("#f0f0f0"));
                mActionBar.searchV.backBtn.setTextColor(Color.RED);
            }
            actionBarTitle = "";
            break;
            
        case SELECT_PROVINCE:
            fragment = new ProvinceselectFragment();
            actionBarTitle = "地址";
            break;
        case SELECT_JOBTYPE:
            fragment = new JobSelectFragment();
            actionBarTitle = "职位";
            break;
        case MOREJOB_LIST:
            fragment = new MoreJobListFragment();
            actionBarTitle = "企业职位";
            break;
        case ARTORPROWEB_DETAIL:
            mActionBar.actionBarLay.setBackgroundColor(Color.parseColor("#343434"));
            fragment = new Artorprowebfragment();
            // Switch on the extra: "article" and "project" get their own detail titles, and
            // anything else, including the empty default, falls back to the web page title.
            switch (actionBarExtra) {
            case "article":
                actionBarTitle = "文章详情";
                break;
            case "project":
                actionBarTitle = "项目详情";
                break;

            default:
                actionBarTitle = "网页";
                break;
            }
            break;
        case JOBWEB_DETAL:
            mActionBar.actionBarLay.setBackgroundColor(Color.parseColor("#343434"));
            fragment = new JobwebFragment();
            actionBarTitle = "招聘";
            break;
        case RESETPW_DETAL:
            fragment = new ResetpsFragment();
            actionBarTitle = "重置密码";
            break;
        case PROJECT_DETAIL_SUB:
            mActionBar.actionBarLay.setBackgroundColor(Color.parseColor("#343434"));
            fragment = new ProjectDetailFragment();
            // For example, no extra gives the fixed project title, while an extra "Design" becomes
            // the title as is.
            if(actionBarExtra.length() <= 0){
                actionBarExtra = "收录项目";
            }
            actionBarTitle = actionBarExtra;
            break;
        case INDUSTRY_PROJECT:
            mActionBar.actionBarLay.setBackgroundColor(Color.parseColor("#343434"));
            fragment = new IndustryProjectFragment();
            actionBarTitle = "项目行业分类";
            break;
        case EXPER_PROJECT:
            fragment = new ExperProjectFragment();
            actionBarTitle = "项目达人";
            break;
        case OTHERLOGIN_DETAIL:
            fragment = new OtherperfectFragment();
            actionBarTitle = "注册";
            break;
            // Any other display type leaves the fragment unassigned and the title empty.
            default:
            break;
        }

        FragmentTransaction transaction =
            getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in the layoutfragment container with the chosen fragment.
        transaction.replace(R.id.layoutfragment, fragment);
        // Unlike commit, this does not throw if the activity state was already saved, at the cost
        // of the change possibly being lost if the state is restored.
        transaction.commitAllowingStateLoss();

        // Called last because it reads the actionBarTitle that the switch above filled in.
        createActionBarItem();
    }

    /**
     * Picks icon resources for the two action bar items by display type, then builds the bar with
     * the title from init; the second item stays 0 in every case, and types not listed keep both
     * at 0.
     */
    private void createActionBarItem() {
        int actionbarItem1 = 0, actionbarItem2 = 0;
        // Reads the type again from the intent instead of the field, which gives the same value
        // because both use the same key and default.
        int displayType = getIntent().getIntExtra(BUNDLE_KEY_DISPLAY_TYPE, 0);
        switch (displayType) {
        case ARTICLE_DETAIL:
            break;
        case PROJECT_DETAIL:
        case PROJECT_DETAIL_SUB:
        case INDUSTRY_PROJECT:
        case EXPER_PROJECT:
            // The four project types get a search icon, matching onClick, which opens a project
            // search for exactly these types.
            actionbarItem1 =  R.drawable.btn_search;
            break;
        case JOB_DETAIL:
            break;
        case COMPANY_DETAIL:
            break;
        case WEBVIEW_DETAIL:
            break;
        case PERSONDETAIL_DETAIL:
            actionbarItem1 = R.drawable.btn_top_share;
            break;
        case COMPANYDETAIL_DETAIL:
            actionbarItem1 = R.drawable.btn_top_share;
            break;
        case SEARCH_CATEGORY_DETAIL:
        case SEARCH_ALL:
        case SEARCH_ART:
        case SEARCH_PRO:
        case SEARCH_JOB:
        case SEARCH_PEO:
        case SEARCH_COM:
            // Search types hide the normal bar and show the search bar, which is why init leaves
            // their titles empty.
            mActionBar.normalBar.setVisibility(View.GONE);
            mActionBar.searchBar.setVisibility(View.VISIBLE);
            break;
        case ARTORPROWEB_DETAIL:
            actionbarItem1 = R.drawable.btn_top_share;
            break;
        case JOBWEB_DETAL:
            actionbarItem1 = R.drawable.btn_top_share;
            break;

        }
        mActionBar.makeActionBar(actionBarTitle, actionbarItem1, actionbarItem2);
    }

    @Override
    public void onClick(View v) {
        // The view argument is not used; the display type alone decides what a tap does, so both
        // items act the same.
        int displayType = getIntent().getIntExtra(BUNDLE_KEY_DISPLAY_TYPE, 0);
        switch (displayType) {
        case ARTICLE_DETAIL:
            break;
        case PROJECT_DETAIL:
        case PROJECT_DETAIL_SUB:
        case INDUSTRY_PROJECT:
        case EXPER_PROJECT:
            // Opens a new DetailActivity of type SEARCH_PRO with the project search tag and an
            // empty search text, so the search page starts with no query.
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra(BUNDLE_KEY_DISPLAY_TYPE, DetailActivity.SEARCH_PRO);
            intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG", "/searchPro/p/");
            intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TEXT", "");
            startActivity(intent);
            break;
        case JOB_DETAIL:
            break;
        case COMPANY_DETAIL:
            break;
        case WEBVIEW_DETAIL:
            break;
        case PERSONDETAIL_DETAIL:
            ((PersonFragment) fragment).menuItemClicked();
            break;
        case COMPANYDETAIL_DETAIL:
            ((CompanyFragment) fragment).menuItemClicked();
            break;
        case ARTORPROWEB_DETAIL:
            ((Artorprowebfragment) fragment).menuItemClicked();
            break;
        case JOBWEB_DETAL:
            ((JobwebFragment) fragment).menuItemClicked();
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Block the back key while the registration profile steps are shown
        if (keyCode == KeyEvent.KEYCODE_BACK
            && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Compares exact classes, so a subclass of either fragment would not be blocked;
            // returning true consumes the key so the activity is not closed.
            if(fragment.getClass() == PerfectFragment.class ||
               fragment.getClass() == StartattentionFragment.class){
                return true;
            }
        }
        // All other keys, and the back key on other pages, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the shared static province model, which may be null if nothing has assigned it.
     */
    public SelectModel getSelectProvinceModel(){
        return mProvinceModel;
    }

    /**
     * Returns the shared static job-type model, with the same sharing as the province getter.
     */
    public SelectModel getSelectJobModel(){
        return mJobModel;
    }
}
