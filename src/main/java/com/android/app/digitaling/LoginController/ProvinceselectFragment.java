/*
 * Shows a two-pane picker: the left list holds provinces fetched from the server and the right
 * list holds the cities of the chosen province. onCreateView builds both adapters over the shared
 * provinceArr and cityArr lists, then requests the provinces. When the provinces arrive, the
 * cities of the first province are requested automatically. Tapping a province refetches cities
 * through the same downloadList callback, and tapping a city stores it in
 * DetailActivity.mProvinceModel and closes the hosting activity.
 */
package com.android.app.digitaling.LoginController;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.app.digitaling.A_Adapter.SelectListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Model.SelectModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ProvinceselectFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View mBaseV;

    ListView leftListV;
    ListView rightListV;

    SelectListAdapter leftAdapter;
    SelectListAdapter rightAdapter;

    List provinceArr = new ArrayList();
    List cityArr = new ArrayList(); // 区域
    String province_url;
    /**
     * Rewritten on every province change. success() compares each response URL against it, so a
     * late reply for an earlier province whose URL no longer matches is dropped.
     */
    String city_url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseV = inflater.inflate(R.layout.fragment_provinceselect, container, false);

        province_url = HttpAPI.HOST + HttpAPI.PROVINCE_URL;

        // The adapters must exist before downloadList runs, because success() writes its results
        // into them.
        confingView();

        downloadList(province_url);

        return mBaseV;
    }

    private void confingView() {
        leftListV = (ListView)mBaseV.findViewById(R.id.leftlistview);
        leftAdapter = new SelectListAdapter(getActivity(), provinceArr, Constant.SelectType.PROVINCE);
        leftListV.setAdapter(leftAdapter);
        leftListV.setOnItemClickListener(this);

        rightListV = (ListView)mBaseV.findViewById(R.id.rightlistview);
        rightAdapter = new SelectListAdapter(getActivity(), cityArr, Constant.SelectType.CITY);
        rightListV.setAdapter(rightAdapter);
        rightListV.setOnItemClickListener(this);
    }

    protected void downloadList(String url) {

        HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String jsonStr, String currentURL) throws JSONException {

                JSONArray arr = new JSONArray(jsonStr);

                // One callback serves both lists, and the response is routed by comparing
                // currentURL with province_url or city_url. A URL that matches neither is ignored.
                if (currentURL.equals(province_url)) {

                    provinceArr.clear();

                    for (int i=0; i<arr.length(); i++) {
                        provinceArr.add(SelectModel.packModel(arr.getJSONObject(i), Constant.SelectType.PROVINCE));
                    }

                    leftAdapter.mDatas = provinceArr;
                    leftAdapter.notifyDataSetChanged();
                    leftListV.setSelection(0);

                    // Expects at least one province in the reply, because entry 0 is read to chain
                    // the first city request.
                    SelectModel model = (SelectModel) provinceArr.get(0);
                    city_url = HttpAPI.getCityUrl(model.getmId());
                    downloadList(city_url);
                } else if (currentURL.equals(city_url)) {

                    cityArr.clear();

                    for (int i=0; i<arr.length(); i++) {
                        // Cities whose cityName is empty are skipped. getString throws
                        // JSONException if the key is absent, and that exception leaves success().
                        if (!arr.getJSONObject(i).getString("cityName").equals("")) {
                            cityArr.add(SelectModel.packModel(arr.getJSONObject(i), Constant.SelectType.CITY));
                        }
                    }
                    
                    rightAdapter.mDatas = cityArr;
                    rightAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void failed() {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (parent == leftListV) {
            // getChildAt only covers rows currently on screen and returns null past them. The loop
            // over getCount therefore whitens every visible row and skips the rest before the
            // tapped row is shaded.
            for (int i=0; i<parent.getCount(); i++) {
                View v = parent.getChildAt(parent.getCount() - i - 1);
                if (v != null) {
                    v.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
            view.setBackgroundColor(Color.parseColor("#f0f0f0"));
            // Stored on the adapter so it records which province row is selected.
            leftAdapter.mSelected = position;

            SelectModel model = (SelectModel) provinceArr.get(position);
            city_url = HttpAPI.getCityUrl(model.getmId());
            downloadList(city_url);
        } else if (parent == rightListV) {
            // Hands the chosen city back through a static field on DetailActivity before the
            // activity finishes.
            DetailActivity.mProvinceModel = (SelectModel) cityArr.get(position);
            getActivity().finish();
        }

    }
}
