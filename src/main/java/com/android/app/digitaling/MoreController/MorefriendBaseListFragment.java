/*
 * Shows a pull-to-refresh list of people or companies tied to one user, loaded page by page from
 * the server. Tapping a row opens its detail screen, and on the viewer's own list a long press can
 * drop the entry. downloadListData builds the page URL from the menu path and uId and fetches it
 * through a cached request, and parserData fills the inherited articleArr, which the adapter also
 * reads. A removal runs from onItemLongClick to showAlert to uncarePeopleWithData, which posts the
 * request and takes the row out of articleArr only after the server confirms. The field type picks
 * which model parserData builds and which click branches apply.
 */
package com.android.app.digitaling.MoreController;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Adapter.SearchOtherListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MorefriendBaseListFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener {
    /**
     * Id of the user whose list is shown; it goes into every page URL, and onItemLongClick
     * compares it with the signed-in user's id to decide whether removal is offered.
     */
    public String uId = "";
    public Constant.MoreFriendType type;
    SearchOtherListAdapter adapter;
    UserManager manager = UserManager.getInstance();
    @Override
    public void configSomeing(Bundle savedInstanceState) {
        // The adapter is built on the same articleArr list that parserData and the removal
        // callback later change and hand back through adapter.mDatas.
        adapter = new SearchOtherListAdapter(getActivity(), articleArr);
        listV.setAdapter(adapter);
        ListView sysListV = listV.getRefreshableView();
        // The long-press listener goes on the inner ListView returned by getRefreshableView, not
        // on the refreshable wrapper.
        sysListV.setOnItemLongClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions run one ahead of articleArr indexes, so position 1 maps to element 0.
        int index = position - 1;
        if (type == Constant.MoreFriendType.PERSON_FOLLOW || type == Constant.MoreFriendType.PERSON_FANS) {
            PersonModel personModel;
            // The exact-class check means entries of any other class, such as the String entries
            // that onItemLongClick also screens out, do nothing on tap.
            if (articleArr.get(index).getClass() == PersonModel.class) {
                personModel = (PersonModel) articleArr.get(index);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
                intent.putExtra("com.example.appdev.digitaling.PersonController.UID", personModel.getuId());
                startActivity(intent);
            }

        } else if (type == Constant.MoreFriendType.COMPANY) {
            CompanyModel companyModel;
            if (articleArr.get(index).getClass() == CompanyModel.class) {
                companyModel = (CompanyModel) articleArr.get(index);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
                // Unlike the person branch, which passes a literal key, the company id goes under
                // the shared CompanyFragment.CID_TAG key.
                intent.putExtra(CompanyFragment.CID_TAG, companyModel.getCompanyId());
                startActivity(intent);
            }

        }
    }

    @Override
    protected void downloadListData(String menuid, final int page, String OtherStr) {
        super.downloadListData(menuid, page, OtherStr);
        // The page size is fixed at 15; with menuid "/getUserFans", uId "42" and page 2 the URL is
        // HOST + "/getUserFans/uid/42/page/2/offset/15".
        String urlString = HttpAPI.HOST + menuid + "/uid/" + uId + "/page/" + page + "/offset/15";
        //get http cache(include refresh)
        HttpRequest.getInstance(getActivity()).getHttpRequestCache(urlString, new HttpInterfaceCache() {
            @Override
            public void success(String jsonStr, String currentURL, boolean isCache) throws JSONException {
                // The callback can fire for cached data and again for the network reply; the very
                // first reply of either kind is parsed so something shows at once, and after that
                // only non-cache replies are parsed so a cached copy cannot overwrite fresher
                // data.
                if (isFirstInit) {
                    isFirstInit = false;
                    parserData(jsonStr, page);
                } else {
                    if (!isCache)
                        parserData(jsonStr, page);
                }
            }

            @Override
            public void failed() {
                // On failure the error state is shown and the refresh spinner is stopped, leaving
                // articleArr as it was.
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
                listV.onRefreshComplete();
            }
        });

    }

    /**
     * Page 1 replaces the list and later pages append to it; a reply whose isSuccess is not "1"
     * clears the list only on page 1. Every path ends by refreshing the adapter, stopping the
     * spinner and updating the empty state. A missing isSuccess key throws JSONException back to
     * the success callback.
     */
    private void parserData(String jsonStr, int page) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (jsonObject.getString("isSuccess").equals("1")) {
            JSONArray jsonArr = new JSONArray();
            // A missing or non-array content field leaves the empty array, so a successful reply
            // then adds no rows.
            if (jsonObject.optJSONArray("content") != null) {
                jsonArr = jsonObject.optJSONArray("content");
            }
            if (page == 1) {
                articleArr.clear();
            }
            PersonModel personModel;
            CompanyModel companyModel;
            if (type == Constant.MoreFriendType.PERSON_FOLLOW || type == Constant.MoreFriendType.PERSON_FANS) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject subJsonObj = jsonArr.getJSONObject(i);
                    personModel = PersonModel.packModel(subJsonObj);
                    articleArr.add(personModel);
                }

            } else if (type == Constant.MoreFriendType.COMPANY) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject subJsonObj = jsonArr.getJSONObject(i);
                    companyModel = CompanyModel.packModel(subJsonObj);
                    articleArr.add(companyModel);
                }

            }

            // The end of the data is signalled only when a successful page brings nothing while
            // rows already exist; for example, page 3 returning an empty array after 30 rows calls
            // noMoreInfo, but an empty first page does not.
            if (articleArr.size() > 0 && jsonArr.length() == 0) {
                noMoreInfo();
            }

        } else if (page == 1) {
            articleArr.clear();
        }
        adapter.mDatas = articleArr;
        adapter.notifyDataSetChanged();
        listV.onRefreshComplete();
        String emptyText = "\u60a8\u8fd8\u6ca1\u6709\u8fdb\u884c\u5173\u6ce8"; //您还没有进行关注

        // This runs after every parse, with the same text for all three list types, whereas the
        // removal path picks its text by relation type.
        showEmptyImageV(Constant.ReloadStatus.NORMAL, R.drawable.sns_people, emptyText, "");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        int index = position - 1;
        // Removal is offered only on the signed-in user's own list and never for String entries.
        // PERSON_FANS has no branch, so a long press there does nothing.
        if (manager.getuId().equals(uId) && !(articleArr.get(index) instanceof String)) {
            PersonModel personModel;
            if (type == Constant.MoreFriendType.PERSON_FOLLOW) {
                personModel = (PersonModel) articleArr.get(index);
                // Relation type "1" marks a followed person and "2" a followed company;
                // uncarePeopleWithData sends it to the server and also uses it to pick the
                // empty-state text.
                String relationType = "1";
                showAlert(personModel.getuId(), relationType, index);
            } else if (type == Constant.MoreFriendType.COMPANY) {
                CompanyModel cModel = (CompanyModel) articleArr.get(index);
                String relationType = "2";
                showAlert(cModel.getCompanyId(), relationType, index);
            }
        }
        // Returning true consumes the long press, so the same touch does not also fire
        // onItemClick.
        return true;
    }

    /**
     * The parameter type is the relation-type string and hides the field of the same name inside
     * this method.
     */
    private void showAlert(final String mId, final String type, final int index) {
        // The entry is captured now so that removal later goes by object rather than by an index
        // that a reload could shift.
        final Object item = articleArr.get(index);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog cannot be cancelled by back or outside taps, so only the two buttons close
        // it, and the negative one does nothing else.
        builder.setMessage("\u786e\u8ba4\u5220\u9664") //确认删除
                .setCancelable(false)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() { //确定
                    public void onClick(final DialogInterface dialog, final int id) {
                        uncarePeopleWithData(mId, type, item);
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() { //取消
                    public void onClick(final DialogInterface dialog, final int id) {

                    }
                });

        builder.show();

    }

    /**
     * The parameter uId is the id of the person or company to drop, not the field. The body is a
     * JSON object with relationType and rfId; a JSONException while building it is only printed
     * and the request is still sent.
     */
    private void uncarePeopleWithData(String uId, String type, final Object item) {
        //取消关注
        String urlString = HttpAPI.DATAS_HOST + HttpAPI.UNCAREPEOPLE_URL;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("relationType", type);
            jsonObject.put("rfId", uId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = String.valueOf(jsonObject);
        HttpRequest.getInstance(getActivity()).postHttpRequest(urlString, body, new HttpInterface() {
            @Override
            public void success(String jsonStr, String currentURL) throws JSONException {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // articleArr changes only when the server reports isSuccess "1"; any other reply
                // or a failed request only shows a toast.
                if (jsonObject.getString("isSuccess").equals("1")) {
                    Toast.makeText(getActivity(), "\u53d6\u6d88\u5173\u6ce8\u6210\u529f", Toast.LENGTH_SHORT).show();
                    // The row removed is the one long-pressed, wherever a reload has moved it.
                    articleArr.remove(item);
                    adapter.mDatas = articleArr;
                    adapter.notifyDataSetChanged();
                    String emptyText = type.equals("2") ? "\u60a8\u8fd8\u6ca1\u6709\u5173\u6ce8\u4f01\u4e1a" : "\u60a8\u8fd8\u6ca1\u6709\u8fdb\u884c\u5173\u6ce8";
                    showEmptyImageV(Constant.ReloadStatus.NORMAL, R.drawable.sns_people, emptyText, "  ");
                } else {
                    Toast.makeText(getActivity(), "\u53d6\u6d88\u5173\u6ce8\u5931\u8d25", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failed() {
                Toast.makeText(getActivity(), "\u53d6\u6d88\u5173\u6ce8\u5931\u8d25", Toast.LENGTH_SHORT).show(); //取消关注失败
            }
        });

    }
}
