/*
 * Builds the article section: a swipeable pager of article lists under a tab strip, plus a search
 * button. onCreateView inflates the layout and starts fetching the submenu. When the fetch
 * succeeds, the parsed SubMenuModel entries go into titleArr, and configViewPager turns each one
 * into an ArticleListFragment tab. The pager and strip are filled only inside that callback, so no
 * tabs appear until a response arrives.
 */
package com.android.app.digitaling.SubController;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_FragmentAdapter.BaseFragmentAdapter;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.SubMenuModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleFragment extends Fragment {

    View baseV;
    ViewPager viewPager;
    PagerSlidingTabStrip strip;
    /**
     * Untyped list of SubMenuModel entries, one per tab, rebuilt on each successful submenu
     * response.
     */
    List titleArr = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseV  = inflater.inflate(R.layout.fragment_article, container , false);
        viewPager = baseV.findViewById(R.id.viewpager);
        // Keeps one page on each side of the current tab alive, so adjacent article lists are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);

        strip = baseV.findViewById(R.id.tabstrip);

        // Runs after viewPager and strip are assigned, because the success callback ends in
        // configViewPager, which uses both.
        downloadMenuItem();

        ImageButton searchBtn = baseV.findViewById(R.id.searchimagebutton);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity() ,DetailActivity.class);
                // The display type tells DetailActivity to show article search, and the tag string
                // is the path segment handed to that screen.
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE" , DetailActivity.SEARCH_ART);
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG" ,"/searchArt/p/");
                startActivity(intent);
            }
        });
        return baseV;

    }

    private void downloadMenuItem() {
        String url = HttpAPI.HOST + HttpAPI.SUBMENU_ARTICLE_URL;
        // The response must be a top-level JSON array of submenu objects. Any other body makes the
        // JSONArray constructor throw JSONException, which success declares.
        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url,new HttpInterfaceCache() {
            @Override
            public void failed() {

            }

            @Override
            public void success(String jsonStr, String currentURL,boolean isFromCache) throws JSONException {

                // Cleared first so a repeated success callback replaces the tab data instead of
                // appending duplicates.
                titleArr.clear();

                JSONArray arr = new JSONArray(jsonStr);
                for (int i = 0; i < arr.length() ; i ++) {
                    JSONObject subObj = arr.getJSONObject(i);
                    titleArr.add(SubMenuModel.packModel(subObj));
                }

                configViewPager();

            }
        });
    }

    private void configViewPager(){
        BaseFragmentAdapter pageAdapter = new BaseFragmentAdapter(
                getChildFragmentManager() , getActivity()
        );

        for (int i = 0 ; i < titleArr.size() ; i ++) {

            SubMenuModel model = (SubMenuModel) titleArr.get(i);

            // The first tab's menu id is overwritten with "0" before it is added, so the first
            // page always requests menu id 0 whatever the server sent.
            if (i == 0 ) {
                model.setMenuId("0");
            }

            // Each tab gets its name as title and its menu id for a new ArticleListFragment page,
            // created through the child fragment manager so the pages nest inside this fragment.
            pageAdapter.addTab(model.getSubMenuName(),model.getMenuId(),null, ArticleListFragment.class,null);
        }

        viewPager.setAdapter(pageAdapter);

        // Must follow setAdapter, because the strip reads page titles from the pager's adapter.
        strip.setViewPager(viewPager);

        strip.setShouldExpand(true);
        strip.setDividerColor(Color.TRANSPARENT);
        strip.setUnderlineHeight(3);
        strip.setIndicatorHeight(6);
        strip.setIndicatorColor(Color.parseColor("#ff3366"));
        strip.setBackgroundColor(Color.parseColor("#f0f0f0"));
        strip.setTextColor(Color.parseColor("#777777"));
        // 15 dp is converted to pixels for the current screen density before being passed to the
        // strip.
        strip.setTextSize(Constant.dip2px(getContext(), 15));
    }
}
