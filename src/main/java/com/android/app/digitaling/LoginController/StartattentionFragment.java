/*
 * Shows a list of suggested people to follow, with a button that continues to the main tab screen.
 * onCreateView wires an adapter over dataArr, whose row callback passes the tapped index to
 * carePeopleWithData, and then starts a single download that fills dataArr. When a follow request
 * succeeds, that person's row is marked as followed in place and the list is refreshed. Failed
 * network calls are ignored silently.
 */
package com.android.app.digitaling.LoginController;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Adapter.AttentionListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;
import com.android.app.digitaling.TabbarController.TabbarActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartattentionFragment extends Fragment {

    private View mBaseV;

    private ListView listV;
    AttentionListAdapter adapter;

    /**
     * Shared with the adapter; the indices the row callback passes refer to positions in this
     * list.
     */
    List dataArr = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBaseV = inflater.inflate(R.layout.fragment_startattention, container, false);

        listV = (ListView)mBaseV.findViewById(R.id.listview);
        adapter = new AttentionListAdapter(getActivity(), dataArr, new AttentionListAdapter.MoreFriendInterface() {
            @Override
            public void attentionClick(int index) {
                PersonModel model = (PersonModel) dataArr.get(index);
                carePeopleWithData(model.getuId(), index);
            }
        });
        listV.setAdapter(adapter);

        Button startBtn = (Button)mBaseV.findViewById(R.id.startbutton);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent n = new Intent(getActivity(), TabbarActivity.class);
                startActivity(n);
                // Finishing removes this screen, so back does not return to it.
                getActivity().finish();
            }
        });

        String url = HttpAPI.DATAS_HOST + HttpAPI.ATTENTION_URL;
        downloadList(url);

        return mBaseV;
    }

    protected void downloadList(String url) {
        HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String jsonStr, String currentURL) throws JSONException {
                JSONObject obj = new JSONObject(jsonStr);
                // Rows are appended to dataArr without clearing it first; onCreateView is the only
                // caller.
                if (obj.getString("isSuccess").equals("1")) {
                    // If content is missing or not an array, this empty array stays in place and
                    // the loop runs zero times.
                    JSONArray arr = new JSONArray();
                    if (obj.optJSONArray("content") != null) {
                        arr = obj.optJSONArray("content");
                    }

                    for (int i=0; i<arr.length(); i++) {
                        JSONObject subObj = arr.getJSONObject(i);
                        dataArr.add(PersonModel.packModel(subObj));
                    }
                }
                // Runs whether or not isSuccess was "1", so the adapter is refreshed even when
                // nothing was added.
                adapter.mDatas = dataArr;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed() {
            }
        });
    }

    private void carePeopleWithData(String uId, final int index) {

        String url = HttpAPI.DATAS_HOST + HttpAPI.CAREPEOPLE_URL;
        JSONObject obj = new JSONObject();
        try {
            // The follow request body is relationType "1" with rfId set to the person's uId.
            obj.put("relationType", "1");
            obj.put("rfId", uId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = obj.toString();
        HttpRequest.getInstance(getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
            @Override
            public void success(String jsonStr, String currentURL) throws JSONException {
                if ((new JSONObject(jsonStr)).getString("isSuccess").equals("1")) {
                    Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                    PersonModel model = (PersonModel) dataArr.get(index);
                    // The model is changed directly. Removing it and re-adding it at the same
                    // index keeps its position, so the list order stays as downloaded.
                    model.setRelation(Constant.RelateType.ALONE);
                    dataArr.remove(index);
                    dataArr.add(index, model);
                    adapter.mDatas = dataArr;
                    adapter.notifyDataSetChanged();
                } else {
                    // A reply with isSuccess other than "1" leaves the row unchanged.
                    Toast.makeText(getActivity(), "关注失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failed() {

            }
        });
    }
}
