/*
 * Shows a paged list of comments on one article or project and lets the user post either a
 * top-level comment or a reply to an existing one. configSomeing reads the content kind and id
 * from the host activity's intent, then wires the input box and the list adapter; downloadListData
 * fills the shared articleArr page by page. Tapping reply on a row stores the reply target in
 * postDic and its index in currentRow. The keyboard's send action then runs onEditorAction,
 * parserMessageData and commentRequest, and the new comment is inserted locally so the list does
 * not need reloading. isSending blocks a second send until the current request ends.
 */
package com.android.app.digitaling.CommentController;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Adapter.CommentListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Model.CommentListModel;
import com.android.app.digitaling.CompanyController.CompanyFragment;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends BaseListFragment implements TextView.OnEditorActionListener {
    /**
     * Intent extra keys the host activity uses to pass the content id and its category ("article"
     * or "project").
     */
    public static final String COM_COMMENTID = "com.example.appdev.digitaling.CommentController.COM_COMMENTID";
    public static final String COM_TYPE = "com.example.appdev.digitaling.CommentController.COM_TYPE";


    CommentListAdapter adapter;
    /**
     * type is the server's numeric category ("1" article, "2" project) and comid the content id;
     * both are used in the list URL and in the post body.
     */
    String type,comid;

    private EditText commentEditT;

    /**
     * Index into articleArr of the row whose reply button was last tapped; the reply success
     * branch adds the new reply to that row.
     */
    private int currentRow;

    /**
     * Body of the next post; if it holds "cType", a reply target has been chosen and
     * parserMessageData sends a reply instead of a top-level comment.
     */
    private  JSONObject postDic = new JSONObject();

    /**
     * True while a post request is in flight, so repeated send actions are ignored.
     */
    boolean isSending = false;

    @Override
    public  void configSomeing(Bundle savedInstanceState){

        String categoryType = getActivity().getIntent().getStringExtra(COM_TYPE);
        // Only these two category values set type; any other value leaves it unset.
        if (categoryType.equals("article")){
            type = "1";
        }
        else if (categoryType.equals("project")){
            type = "2";
        }
        comid = getActivity().getIntent().getStringExtra(COM_COMMENTID);

        commentEditT = (EditText) baseV.findViewById(R.id.commentedittext);
        commentEditT.setOnEditorActionListener(this);

        adapter = new CommentListAdapter(getActivity(),articleArr, new CommentListAdapter.CommentListInterface() {
            @Override
            public void responseClick(JSONObject obj,int currentIndex) {

                // The hint names the person being replied to, so the user can see the target.
                commentEditT.setHint("回复 " + obj.optString("replyName") + ":");
                currentRow = currentIndex;
                // A fresh object replaces any earlier reply target. The " " content is only a
                // placeholder that parserMessageData overwrites with the typed text.
                postDic = new JSONObject();
                try {
                    postDic.put("cType",type);
                    postDic.put("conId",obj.getString("conId"));
                    postDic.put("content"," ");
                    postDic.put("parentComId",obj.getString("parentComId"));
                    postDic.put("replyName",obj.getString("replyName"));
                    postDic.put("replyUtype",obj.getString("replyUtype"));
                    postDic.put("replyuId",obj.getString("replyuId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

               // 显示键盘
                InputMethodManager imm = (InputMethodManager) commentEditT.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                // Opens the soft keyboard on the input box so the reply can be typed at once.
                imm.showSoftInput(commentEditT, InputMethodManager.RESULT_UNCHANGED_SHOWN);


            }

            @Override
            public void nameClick(JSONObject obj) {

                // uType "1" opens the person detail screen; any other value opens the company
                // detail screen with the same id.
                if (obj.optString("uType").equals("1")){
                    Intent intent = new Intent(getActivity(),DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
                    intent.putExtra("com.example.appdev.digitaling.PersonController.UID",obj.optString("uId"));
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getActivity(),DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.COMPANYDETAIL_DETAIL);
                    intent.putExtra(CompanyFragment.CID_TAG,obj.optString("uId"));
                    startActivity(intent);

                }

            }

            @Override
            public void headerClick(String type, Object obj) {
                // Unlike nameClick, only "1" and "2" are handled here; any other type value does
                // nothing.
                if (type.equals("1")) {
                    Intent intent = new Intent(getActivity(),DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE",DetailActivity.PERSONDETAIL_DETAIL);
                    intent.putExtra("com.example.appdev.digitaling.PersonController.UID",(String) obj);
                    startActivity(intent);
                } else if (type.equals("2")) {
                    Intent intent = new Intent(getActivity(),DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE",DetailActivity.COMPANYDETAIL_DETAIL);
                    intent.putExtra(CompanyFragment.CID_TAG,(String) obj);
                    startActivity(intent);
                }
            }



        });
        listV.setAdapter(adapter);

    }


    @Override
    public  int getLayoutId(){

        return R.layout.fragment_comment;
    };

    /**
     * Row taps are ignored; all clicks come through the adapter's callback interface instead.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    protected  void downloadListData(String menuid ,int page, String OtherStr){
        super.downloadListData(menuid,page,OtherStr);
        // Page size is fixed at 10. For example, comid "42", type "1" and page 2 build HOST +
        // COMMENT_LIST_URL + "42/type/1/page/2/offset/10".
        String url = HttpAPI.HOST + HttpAPI.COMMENT_LIST_URL + comid + "/type/" + type + "/page/" + page + "/offset/10";

        HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                // The refresh indicator is stopped before parsing, so it still stops if the
                // response is not valid JSON and parsing throws.
                listV.onRefreshComplete();
                JSONObject obj = new JSONObject(response);
                if (obj.optString("isSuccess").equals("1")){
                    JSONArray arr = new JSONArray();
                    // A missing or non-array "content" is treated as an empty page.
                    if (obj.optJSONArray("content") != null){
                        arr = obj.optJSONArray("content");
                    }
                    // Page 1 replaces the list, as on a pull-to-refresh; later pages append to it.
                    if (page == 1){
                        articleArr.clear();
                    }


                    for (int i = 0; i< arr.length(); i++){

                        articleArr.add(CommentListModel.packModel(arr.getJSONObject(i)));
                    }

                    // An empty page after some rows are already loaded means the end of the list
                    // was reached.
                    if (articleArr.size() > 0 && arr.length() == 0) {
                        noMoreInfo();
                    }
                    //刷新adapter
                    adapter.mDatas = articleArr;
                    adapter.notifyDataSetChanged();
                    showEmptyImageV(Constant.ReloadStatus.NORMAL, R.drawable.sns_comment,"没有评论","快抢沙发哦!");
                }
                else {
                    // When the server reports failure, the placeholder is shown only if nothing
                    // has been loaded; loaded rows stay as they are.
                    if (articleArr.size() == 0) {
                        showEmptyImageV(Constant.ReloadStatus.NORMAL, R.drawable.sns_comment,"没有评论","快抢沙发哦!");
                    }

                }

            }

            @Override
            public void failed() {
                // A network failure shows the error state but keeps the rows already in the list.
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0,"","");
                listV.onRefreshComplete();
            }
        });

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the send action is consumed. It returns true even while a post is in flight, so the
        // keyboard does not act on it.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (!isSending){
                parserMessageData();
            }
            handled = true;
        }
        return handled;

    }

    private void parserMessageData() {
        String content = commentEditT.getText().toString();
        // Only empty text is rejected; text made only of spaces is still sent.
        if (commentEditT.getText().toString().length() <= 0){

            Toast.makeText(getContext(),"信息不得为空",Toast.LENGTH_SHORT).show();
            return;

        }
        String subType ;
        // A reply keeps the target fields set by responseClick and only swaps in the typed
        // content.
        if (postDic.has("cType")){
            subType  = "comment";
            try {
                postDic.put("content",content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            // A top-level comment gets a new body with parentComId "0". The subType string is only
            // used later to choose how the result is inserted.
            subType  = "artical";
            postDic = new JSONObject();
            try {
                postDic.put("cType",type);
                postDic.put("conId",comid);
                postDic.put("content",content);
                postDic.put("parentComId","0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        commentRequest(subType);

    }

    private void commentRequest(final String subType) {
        // Set before the request starts and cleared in both callbacks, so a failed request does
        // not lock sending.
        isSending = true;
        String url = HttpAPI.DATAS_HOST + HttpAPI.SENDCOMMENT_URL ;

        // String.valueOf turns the JSONObject into its JSON text, which is sent as the request
        // body.
        String jsonStr = String.valueOf(postDic);
        HttpRequest.getInstance(getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                isSending = false;
                JSONObject obj = new JSONObject(response);
                // If the server answers without isSuccess "1", only isSending is cleared; the
                // typed text and postDic stay, so the user can send again.
                if (obj.optString("isSuccess").equals("1")) {
                    // A new comment means the list has grown, so the end-of-list marker is
                    // removed.
                    removeNoMoreInfo();
                    if (subType.equals("artical")){
                        // The row is built from the ids and user fields returned by the server
                        // plus the content that was sent. It is inserted at index 0, so it appears
                        // at the top without reloading.
                        JSONObject subObj = new JSONObject();
                        subObj.put("comId",obj.optString("comId"));
                        subObj.put("commentCount",obj.optString("commentCount"));
                        subObj.put("userAvatar",obj.optString("userAvatar"));
                        subObj.put("userId",obj.optString("userId"));
                        subObj.put("userNickName",obj.optString("userNickName"));
                        subObj.put("userUri",obj.optString("userUri"));
                        subObj.put("uType",obj.optString("uType"));
                        subObj.put("content",postDic.optString("content"));
                        subObj.put("timeStamp",obj.optString("timeStamp"));
                        subObj.put("conId",comid);
                        articleArr.add(0 , CommentListModel.packModel(subObj));

                    }
                    else{
                        // Relies on currentRow still pointing to the row that was tapped. The
                        // reply is added to that row's nested reply list rather than as a new
                        // top-level row.
                        CommentListModel model = (CommentListModel) articleArr.get(currentRow);
                        JSONObject subObj = new JSONObject();
                        subObj.put("conId",comid);
                        subObj.put("content",postDic.optString("content"));
                        subObj.put("parentComId",postDic.optString("parentComId"));
                        subObj.put("replyName",obj.optString("replyName"));
                        subObj.put("replyUtype",postDic.optString("replyUtype"));
                        subObj.put("comId",obj.optString("comId"));
                        subObj.put("replyuId",obj.optString("replyuId"));
                        subObj.put("userId",obj.optString("userId"));
                        subObj.put("userNickName",obj.optString("userNickName"));
                        subObj.put("uType",obj.optString("uType"));
                        model.commentArr.add(CommentListModel.ReplyComModel.packModel(subObj));


                    }
                    // Clearing postDic makes the next send a top-level comment unless reply is
                    // tapped again.
                    postDic = new JSONObject();
                    commentEditT.setText("");
                    //刷新adapter
                    adapter.mDatas = articleArr;
                    adapter.notifyDataSetChanged();
                    showEmptyImageV(Constant.ReloadStatus.NORMAL, R.drawable.sns_comment,"没有评论","快抢沙发哦!");
             }

            }

            @Override
            public void failed() {
                // On failure postDic and the typed text are kept, so the same comment can be sent
                // again.
                isSending = false;
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0,"","");
                Toast.makeText(getContext(),"评论失败",Toast.LENGTH_SHORT).show();
            }
        });

    }



}
