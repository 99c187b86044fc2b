/*
 * Shows companies grouped into four regions, Beijing (11), Shanghai (31), Guangzhou (44) and other
 * (99), each paged 15 at a time. allArr is a flat 12-entry layout of a header string, the region's
 * list and a footer string per region; SubCompanyListAdapter renders it, and a company tap comes
 * back through companyClick. onCreateView fires page 1 for all four regions; tapping a region's
 * footer string asks for its next page. downloadList, parserData and onItemClick share each
 * region's list and page counter, matched by the code.
 */
package com.android.app.digitaling.SubController;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Adapter.SubCompanyListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCompanyFragment extends Fragment implements AdapterView.OnItemClickListener {

    //beijing 11
    //shanghai 31
    //guangzhou 44
    //qita 99

    private View baseV;
    /**
     * Plain ListView bound to the grouped adapter; this fragment also handles its row clicks.
     */
    ListView listview;
    SubCompanyListAdapter adapter;

    /**
     * Company lists per region; allArr holds these same list objects, so filling them updates what
     * the adapter sees.
     */
    List BJArr = new ArrayList();
    List SHArr = new ArrayList();
    List GZArr = new ArrayList();
    List QTArr = new ArrayList();
    List allArr = new ArrayList();

    /**
     * Last page asked for per region, starting at 1.
     */
    int BJIndex = 1;
    int SHIndex = 1;
    int GZIndex = 1;
    int QTIndex = 1;

    public SubCompanyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        baseV = inflater.inflate(R.layout.fragment_company2, container, false);
        listview = (ListView)baseV.findViewById(R.id.listview);

        allArr.clear();
        // Order is header, list, footer per region; onItemClick relies on the footer strings
        // "beijing", "shanghai", "guangzhou" and "qita".
        allArr.add("beijingtop");
        allArr.add(BJArr);
        allArr.add("beijing");
        allArr.add("shanghaitop");
        allArr.add(SHArr);
        allArr.add("shanghai");
        allArr.add("guangzhoutop");
        allArr.add(GZArr);
        allArr.add("guangzhou");
        allArr.add("qitatop");
        allArr.add(QTArr);
        allArr.add("qita");

        //config
        configListView();

        //download
        downloadList(11,BJIndex);
        // The four regions load in parallel, in no fixed order of arrival.
        downloadList(31, SHIndex);
        downloadList(44, GZIndex);
        downloadList(99, QTIndex);

        ImageButton searchBtn = (ImageButton)baseV.findViewById(R.id.searchimagebutton);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SEARCH_COM);
                // Search button opens the company search screen with its search path.
                intent.putExtra("com.example.appdev.digitaling.SearchCategoryController.SEARCH_TAG", "/searchCompany/p/");
                startActivity(intent);
            }
        });

        return baseV;
    }

    private void configListView(){
        // Company taps inside a region's group arrive here with the company id.
        adapter = new SubCompanyListAdapter(getActivity(), allArr, new SubCompanyListAdapter.SubCompanyInterface() {
            @Override
            public void companyClick(String cId) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
                intent.putExtra(CompanyFragment.CID_TAG, cId);
                startActivity(intent);
            }
        });
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }

    private void downloadList(final int pCode,final int page){
        // Page size 15 in the URL must match the 15 in onItemClick, or the more-pages check
        // breaks.
        String url = HttpAPI.HOST + HttpAPI.SUBMENU_COMPANY_LIST+pCode+"/page/"+page+"/offset/15";
        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
            @Override
            public void success(String jsonStr, String currentURL, boolean isCache) throws JSONException {
                // Each page-1 callback, cached or not, clears its region first, so results never
                // pile up.
                if(page == 1) {
                    if(pCode == 11)BJArr.clear();
                    else if(pCode == 31)SHArr.clear();
                    else if(pCode == 44)GZArr.clear();
                    else if(pCode == 99)QTArr.clear();
                    parserData(jsonStr, page, pCode);
                } else{
                    // Later pages append only network results, so a cached copy is not added
                    // twice.
                    if(!isCache)parserData(jsonStr, page, pCode);
                }
            }

            @Override
            public void failed() {
                // A failed later page steps its group back, so the next tap asks for it again.
                if(page > 1) {
                    // A failed later page steps its counter back, so the next tap asks for that
                    // page again.
                    if(pCode == 11)BJIndex--;
                    else if(pCode == 31)SHIndex--;
                    else if(pCode == 44)GZIndex--;
                    else if(pCode == 99)QTIndex--;
                }
            }
        });
    }

    /**
     * Adds this page's companies to the list for pCode; an unknown code adds nothing.
     */
    private void parserData(String jsonStr,int page,int pCode) throws JSONException {
        JSONObject obj = new JSONObject(jsonStr);
        JSONArray arr = new JSONArray();
        if(obj.optJSONArray("content")!=null)arr = obj.optJSONArray("content");
        for(int i = 0;i < arr.length();i++){
            if(pCode == 11){
                BJArr.add(CompanyModel.packModel(arr.getJSONObject(i)));
            } else if(pCode == 31){
                SHArr.add(CompanyModel.packModel(arr.getJSONObject(i)));
            } else if(pCode == 44){
                GZArr.add(CompanyModel.packModel(arr.getJSONObject(i)));
            } else if(pCode == 99){
                QTArr.add(CompanyModel.packModel(arr.getJSONObject(i)));
            }
        }
        // allArr is handed back because the region lists sit inside it.
        adapter.mDatas = allArr;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only footer strings load more; header strings hit no case, and list entries are not
        // String.
        if(allArr.get(position).getClass() == String.class){
            String category = (String)allArr.get(position);
            switch (category){
                case "beijing":
                    // A full set of pages means more may exist: BJIndex 1 with 15 companies asks
                    // for page 2, but 12 companies means none.
                    if(BJArr.size() >= (BJIndex*15)){
                        BJIndex ++;
                        downloadList(11, BJIndex);
                    }
                    break;
                case "shanghai":
                    if(SHArr.size() >= (SHIndex*15)){
                        SHIndex ++;
                        downloadList(31, SHIndex);
                    }
                    break;
                case "guangzhou":
                    if(GZArr.size() >= (GZIndex*15)){
                        GZIndex ++;
                        downloadList(44, GZIndex);
                    }
                    break;

                case "qita":
                    if(QTArr.size() >= (QTIndex*15)){
                        QTIndex ++;
                        downloadList(99, QTIndex);
                    }
                    break;
            }
        }
    }
}
