/*
 * Shows the search entry screen: the action bar's search field plus six category rows, each of
 * which opens a new DetailActivity screen carrying the typed query. Any editor action in the field
 * opens the combined search. Tapping a row opens either the combined search or one category search
 * with its server path tag. The query is read from the hosting DetailActivity's search field at
 * the moment of the action.
 */
package com.android.app.digitaling.SearchController;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.digitaling.Customer.DMSearchView;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.R;

public class SearchCategoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view, set in onCreateView before configView looks up the rows in it.
     */
    private View baseV;
    private DMSearchView searchV;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseV = inflater.inflate(R.layout.fragment_searchcategory, container, false);
        // configView reads baseV, so it must run after inflation.
        configView();
        return baseV;
    }

    private void configView() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The cast requires the host activity to be a DetailActivity.
        searchV = ((DetailActivity) getActivity()).mActionBar.searchV;
        searchV.searchEditT.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for any editor action, not only search, and sends no action bar style,
                // unlike the rows handled in onClick.
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_ALL);
                // This is the same key SearchAllListFragment reads as SEARCH_TEXT.
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TEXT", v.getText().toString());
                startActivity(intent);
                // Clears focus on the search view itself, not on its edit field.
                searchV.clearFocus();
                return false;
            }
        });
        LinearLayout allLayout = (LinearLayout) baseV.findViewById(R.id.searchall);
        LinearLayout articleLayout = (LinearLayout) baseV.findViewById(R.id.searchart);
        LinearLayout projectLayout = (LinearLayout) baseV.findViewById(R.id.searchpro);
        LinearLayout jobLayout = (LinearLayout) baseV.findViewById(R.id.searchjob);
        LinearLayout peopleLayout = (LinearLayout) baseV.findViewById(R.id.searchpeo);
        LinearLayout companyLayout = (LinearLayout) baseV.findViewById(R.id.searchcom);

        // All six rows share onClick and are told apart by view id.
        allLayout.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        peopleLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The query is read at click time, so an empty field sends an empty string.
        String searchStr = searchV.searchEditT.getText().toString();
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("BUNDLE_KEY_ACTION_BAR", "actionbarredcolor");
        switch (v.getId()) {
            case R.id.searchall:
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_ALL);
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TEXT", searchStr);
                break;
            case R.id.searchart:
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_ART);
                // Category searches also get a path tag. These are the same tags
                // SearchAllListFragment sends from its footer rows.
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG", "/searchArt/p/");
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TEXT", searchStr);
                break;
            case R.id.searchpro:
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_PRO);
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG", "/searchPro/p/");
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TEXT", searchStr);
                break;
            case R.id.searchjob:
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_JOB);
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG", "/searchJob/p/");
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TEXT", searchStr);
                break;
            case R.id.searchpeo:
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_PEO);
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG", "/searchPeople/p/");
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TEXT", searchStr);
                break;
            case R.id.searchcom:
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_COM);
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG", "/searchCompany/p/");
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TEXT", searchStr);
                break;
        }
        // Starts the intent as built. Only the six registered rows reach this method, and each of
        // them sets a display type.
        startActivity(intent);
    }
}
