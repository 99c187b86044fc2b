/*
 * Lists the user's message conversations, lets the user search them, and opens a conversation
 * screen when a row is tapped. Normal pages come from a cached GET and search pages from a POST.
 * parserData keeps each mode's rows in its own backing list, messageListArr or searchMsgArr, and
 * copies the active one into articleArr and the adapter. onQueryTextSubmit switches to search mode
 * and remembers the normal page; the SearchView close listener switches back and restores that
 * page and the normal rows without a request. The current page is reloaded on every onResume.
 */
package com.android.app.digitaling.MessageController;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.SearchView;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Adapter.MessageListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.MessageListModel;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListFragment extends BaseListFragment implements SearchView.OnQueryTextListener{

    private SearchView searchV;
    MessageListAdapter adapter;
    /**
     * Holds the normal list's currentPage, saved when a search starts and restored when the search
     * view closes.
     */
    private int lastPageIndex = 0;
    private boolean isSearch = false;
    /**
     * Rows gathered so far for the normal list and for the current search, kept apart so that
     * switching modes does not lose the other mode's rows.
     */
    private ArrayList messageListArr = new ArrayList();
    private ArrayList searchMsgArr = new ArrayList();

    @Override
    public void configSomeing(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        adapter = new MessageListAdapter(getActivity(),articleArr);
        listV.setAdapter(adapter);
        searchV = (SearchView) baseV.findViewById(R.id.searchview);
        searchV.setOnQueryTextListener(this);
        searchV.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                currentPage = lastPageIndex;
                isSearch = false;
                // Restoring from a clone keeps messageListArr intact so later pages can still be
                // added to it.
                articleArr = (ArrayList) messageListArr.clone();
                showEmptyImageV(Constant.ReloadStatus.NORMAL,R.drawable.sns_massage,"没有私信","快迈出第一步!");
                adapter.mDatas = articleArr;
                adapter.notifyDataSetChanged();
                listV.onRefreshComplete();
                searchV.clearFocus();
                return true;
            }
        });
    }

    @Override
    public Boolean isAutoRefresh() {
        // Returns false; onResume below starts the load itself.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current page each time the screen returns, which is why parserData first
        // drops that page's old rows.
        downloadListData("", currentPage, "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_messagelist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position-1;
        // Subtracting one skips the header row; only MessageListModel rows open a conversation,
        // passing the friend id under the key the detail fragment reads.
        if (articleArr.get(index).getClass() == MessageListModel.class){
            MessageListModel model = (MessageListModel) articleArr.get(index);
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.MESSAGE_DETAILLIST_DETAIL);
            intent.putExtra(MessageDetailListFragment.UID, model.getFriendId());
            startActivity(intent);
        }
    }

    @Override
    protected void downloadListData(String menuid, final int page, String OtherStr) {
        super.downloadListData(menuid, page, OtherStr);

        if (isSearch){
            JSONObject obj = new JSONObject();
            try {
                // The keyword comes from the otherStr field set in onQueryTextSubmit, not from the
                // OtherStr parameter.
                obj.put("kw",otherStr);
                obj.put("page",page);
                obj.put("offset","10");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonStr = String.valueOf(obj);

            String url = HttpAPI.DATAS_HOST + HttpAPI.SEARCHMESSAGE_URL;
            HttpRequest.getInstance(getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
                @Override
                public void success(String data, String cachedUrl) throws JSONException {
                    parserData(data,page);
                }
                @Override
                public void failed() {
                    showEmptyImageV(Constant.ReloadStatus.ERROR,0,"","");
                    listV.onRefreshComplete();
                }
            });
        }
        else{
            String url = HttpAPI.DATAS_HOST + HttpAPI.MESSLIST_URL + page + "/offset/10";
            HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
                @Override
                public void success(String data, String cachedUrl, boolean isCache) throws JSONException {
                    // Same caching rule as the detail list: the first response is parsed even if
                    // it is cached, and later cached responses are ignored.
                    if (isFirstInit){
                        isFirstInit = false;
                        parserData(data,page);
                    }else{
                        if(!isCache){
                            parserData(data,page);
                        }
                    }
                }
                @Override
                public void failed() {
                    showEmptyImageV(Constant.ReloadStatus.ERROR,0,"","");
                    listV.onRefreshComplete();
                }
            });
        }
    }

    private void parserData(String jsonStr, int page) throws JSONException {
        JSONObject obj = new JSONObject(jsonStr);
        JSONArray arr = new JSONArray();
        if (obj.optJSONArray("content") != null){
            arr = obj.optJSONArray("content");
        }

        if (page == 1){
            articleArr.clear();
            if (isSearch){
                searchMsgArr.clear();
            }else{
                messageListArr.clear();
            }
        }else{                                  //再次加载同一页(onResume)时先去掉这一页原有的行
            List pageArr = isSearch ? searchMsgArr : messageListArr;
            // Keeps only the rows of earlier pages, at 10 per page: reloading page 3 with 25 rows
            // clears indices 20 to 24, while with 15 rows min yields 15 and nothing is cleared.
            pageArr.subList(Math.min((page-1)*10, pageArr.size()), pageArr.size()).clear();
        }

        for (int i=0; i<arr.length(); i++){
            if (isSearch){
                // Rows are appended in response order; getJSONObject throws if an item is not an
                // object, which stops the rest of the parse.
                searchMsgArr.add(MessageListModel.packModel(arr.getJSONObject(i)));
            }else{
                messageListArr.add(MessageListModel.packModel(arr.getJSONObject(i)));
            }
        }
        if (isSearch){
            articleArr = (ArrayList) searchMsgArr.clone();
        }else{
            articleArr = (ArrayList) messageListArr.clone();
        }
        // An empty page after earlier rows means the end has been reached, so noMoreInfo is
        // called; an empty first page does not trigger it.
        if (articleArr.size() >0 && arr.length() == 0) {
            noMoreInfo();
        }
        showEmptyImageV(Constant.ReloadStatus.NORMAL,R.drawable.sns_massage,"没有私信","快迈出第一步!");
        // The adapter gets its own clone, so later reassignments of articleArr do not change its
        // rows until the next update.
        adapter.mDatas = (List) articleArr.clone();
        adapter.notifyDataSetChanged();
        listV.onRefreshComplete();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (!isSearch){
            // The normal page is saved only when leaving normal mode, so a second search before
            // closing still restores the original page.
            lastPageIndex = currentPage;
        }
        currentPage = 1;
        isSearch = true;
        otherStr = query;
        downloadListData("", currentPage, query);
        searchV.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returns false so that typing alone never starts a search; only submitting does.
        return false;
    }
}
