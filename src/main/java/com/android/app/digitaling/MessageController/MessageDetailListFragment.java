/*
 * Shows the private-message conversation with one user, whose id arrives in the UID intent extra,
 * and lets the user send and delete messages in it. Pages come from a cached GET and are parsed
 * into the inherited articleArr, which the adapter also holds. Sends and deletes are POSTs whose
 * success callbacks edit articleArr in place and then refresh the adapter. configSomeing must run
 * before any load, send or delete, because it sets uId, the adapter and the edit box that the
 * other methods use. Destroying the screen sends a broadcast.
 */
package com.android.app.digitaling.MessageController;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Adapter.MesDetailListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.MessageModel;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own editor-action listener for the send key and its own long-click listener
 * for deleting a message.
 */
public class MessageDetailListFragment extends BaseListFragment implements TextView.OnEditorActionListener,AdapterView.OnItemLongClickListener{

    /**
     * Intent extra key for the friend's user id; MessageListFragment uses this key when it opens
     * this screen.
     */
    public static final String UID = "com.example.appdev.digitaling.MessageController.MessageDetailController.UID";

    private ListView systemListV;
    private EditText messageEditT;
    private MesDetailListAdapter adapter;
    String uId;

    /**
     * Set while a send request is in flight so that a second press of the send key is ignored;
     * every path through sendMessage clears it again.
     */
    boolean isSending = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_messagedetail;
    }
    @Override
    public void configSomeing(Bundle savedInstanceState) {
        // uId is read from the host activity's intent, so it is null if the extra was not set, and
        // it goes into every load and send request.
        uId = getActivity().getIntent().getStringExtra(UID);
        // The adapter gets the same list object as articleArr; tapping a head image opens the
        // person detail screen for the id the adapter passes back.
        adapter = new MesDetailListAdapter(getActivity(),articleArr,new MesDetailListAdapter.MesDetailInterface() {
            @Override
            public void headClickWithData(String uId) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE",DetailActivity.PERSONDETAIL_DETAIL);
                intent.putExtra("com.example.appdev.digitaling.PersonController.UID", uId);
                startActivity(intent);
            }
        });
        listV.setAdapter(adapter);
        // Long-clicks are attached to the inner ListView, whose positions include the
        // pull-to-refresh header row.
        systemListV = listV.getRefreshableView();
        systemListV.setOnItemLongClickListener(this);
        messageEditT = (EditText) baseV.findViewById(R.id.messageedittext);
        messageEditT.setOnEditorActionListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    protected void downloadListData(String menuid, final int page, String OtherStr) {
        super.downloadListData(menuid, page, OtherStr);
        // Each page holds 10 messages; for example, page 2 for user 42 appends 42/page/2/offset/10
        // to the list path.
        String url = HttpAPI.DATAS_HOST + HttpAPI.MESSDETAIL_LIST_URL + uId + "/page/" + page + "/offset/10";
        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
            @Override
            public void success(String data, String cachedUrl, boolean isCache) throws JSONException {
                // The first response is always parsed, even when it comes from cache, so something
                // shows at once; after that, cached responses are dropped and only network
                // responses update the list.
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

    private void parserData(String dataStr, int page) throws JSONException {
        JSONObject obj = new JSONObject(dataStr);
        JSONArray arr = new JSONArray();
        // If content is missing or is not an array, arr stays empty, so page 1 simply clears the
        // list.
        if (obj.optJSONArray("content") != null){
            arr = obj.optJSONArray("content");
        }

        if (page == 1) {
            articleArr.clear();
        }

        for (int i=0; i<arr.length(); i++){
            try {
                // Each row is inserted at the front, so a page appears reversed and ahead of older
                // rows: page 1 with [a,b,c] gives [c,b,a], then page 2 with [d,e] gives
                // [e,d,c,b,a]. A row that fails to parse is skipped and the rest still load.
                articleArr.add(0,MessageModel.packModel(arr.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        adapter.mDatas = articleArr;
        adapter.notifyDataSetChanged();
        listV.onRefreshComplete();
        showEmptyImageV(Constant.ReloadStatus.NORMAL,R.drawable.sns_massage,"没有私信","快迈出第一步!");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the IME send action is consumed; other actions return false so the default handling
        // runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (isSending == false) {
                sendMessage();
            }
            handled = true;
        }
        return handled;
    }

    private void sendMessage(){
        // The flag is raised before validation, and the else branch below clears it when the text
        // is empty.
        isSending = true;
        if (checkEditViewIsLegal()){
            String url = HttpAPI.DATAS_HOST + HttpAPI.SENDMESSAGE_URL;
            final String content = messageEditT.getText().toString();
            JSONObject obj = new JSONObject();
            try {
                obj.put("userId",uId);
                obj.put("content",content);
                // The JSON body carries the recipient id, the typed text and an mType of 1.
                obj.put("mType","1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonStr = String.valueOf(obj);

            HttpRequest.getInstance(getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
                @Override
                public void success(String data, String cachedUrl) throws JSONException {
                    // The flag is cleared before parsing, so a malformed response that throws
                    // still lets the user send again.
                    isSending = false;
                    JSONObject obj = new JSONObject(data);
                    // getString throws if isSuccess is absent; any value other than 1 leaves both
                    // the list and the text box unchanged.
                    if (obj.getString("isSuccess").equals("1")) {
                        MessageModel model = new MessageModel();
                        model.uId = obj.optString("uId");
                        model.friendId = obj.optString("fId");
                        model.poster = obj.optString("uId");
                        model.mId = obj.optString("mId");
                        model.headImageURL = obj.optString("userAvatar");
                        model.content = content;
                        model.isSender = "1";
                        model.createTime = obj.optString("sendTime");
                        // The sent message is built from the ids and time in the response plus the
                        // locally kept text, appended at the end, and the list is scrolled to it.
                        articleArr.add(model);
                        adapter.mDatas = articleArr;
                        adapter.notifyDataSetChanged();
                        systemListV.setSelection(articleArr.size()-1);
                        // The box is cleared only if it still holds the sent text, so anything
                        // typed while the request was pending is kept.
                        if (messageEditT.getText().toString().equals(content)) {
                            messageEditT.setText("");
                        }
                        showEmptyImageV(Constant.ReloadStatus.NORMAL,R.drawable.sns_massage,"没有私信","快迈出第一步!");
                    }
                }

                @Override
                public void failed() {
                    isSending = false;
                    // A failed send leaves the text in the box for another attempt.
                    showEmptyImageV(Constant.ReloadStatus.ERROR,0,"","");
                }
            });
        } else {
            isSending = false;
        }
    }

    private Boolean checkEditViewIsLegal(){
        String content = messageEditT.getText().toString();
        // Only empty text is rejected; text made only of whitespace passes.
        if (content.length() <= 0){
            Toast.makeText(getActivity(),"内容不得为空",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pulling up restarts from page 1, while pulling down loads the next page, which
        // parserData puts ahead of the older rows.
        currentPage = 1;
        downloadListData(menuid, currentPage, "");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage++;
        downloadListData(menuid, currentPage, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        intent.setAction("messageremote");
        // Broadcasts the messageremote action when the screen is destroyed, so receivers
        // registered for that action can react to the conversation closing.
        getActivity().sendBroadcast(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh list has a header row
        int index = position-1;
        // Position 3 maps to articleArr index 2; the request body names the message and the friend
        // for the delete.
        MessageModel model = (MessageModel) articleArr.get(index);
        JSONObject obj = new JSONObject();
        try {
            obj.put("mId",model.getmId());
            obj.put("friendId",model.getFriendId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showAlert(String.valueOf(obj),index);
        return true;
    }

    private void showAlert(final String body, final int index){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog is not cancelable, so it closes only through its confirm or cancel button,
        // and only confirm sends the delete.
        builder.setMessage("确认删除").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleMessage(body,index);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.show();
    }

    private void deleMessage(String body, final int index) {
        String url = HttpAPI.DATAS_HOST + HttpAPI.DELE_MESSAGE;
        HttpRequest.getInstance(getActivity()).postHttpRequest(url, body, new HttpInterface() {
            @Override
            public void success(String data, String cachedUrl) throws JSONException {
                    JSONObject obj = new JSONObject(data);
                    if (obj.optString("isSuccess").equals("1")){
                        // The row is removed at the index captured when it was long-clicked.
                        articleArr.remove(index);
                        adapter.mDatas = articleArr;
                        adapter.notifyDataSetChanged();
                        showEmptyImageV(Constant.ReloadStatus.NORMAL,R.drawable.sns_massage,"没有私信","快迈出第一步!");
                    }
            }

            @Override
            public void failed() {
                // On failure the row stays in the list and a short toast is shown.
                Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
