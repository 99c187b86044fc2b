/*
 * Builds one comment row with its nested replies. For CommentListModel items it binds the avatar,
 * name, time and HTML content, and wires header, content and reply-button taps to the adapter's
 * CommentListInterface. It then rebuilds the reply area as one TextView per reply, with clickable
 * name and content spans. Reply payloads are JSONObjects carrying the conversation id, target
 * name, user id, parent comment id and user type, passed along with the row index.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.digitaling.A_Adapter.CommentListAdapter;
import com.android.app.digitaling.A_Model.CommentListModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment_View {

    public static View makeViewWithData(Object obj,View mView,final Context mContext,final int index,final CommentListAdapter.CommentListInterface CIinterface){

        if (mView == null) {

            mView = (LayoutInflater.from(mContext)).inflate(R.layout.fragment_commentlist_cell, null);

        }

        if (obj.getClass() == CommentListModel.class) {

            final CommentListModel model = (CommentListModel)obj;

            ImageButton headerButton = (ImageButton)mView.findViewById(R.id.headerimagebutton);
            TextView nameTextV = (TextView)mView.findViewById(R.id.nametextview);
            TextView timeTextV = (TextView)mView.findViewById(R.id.timetextview);
            TextView contentTextV = (TextView)mView.findViewById(R.id.commenttextview);
            final LinearLayout linearL = (LinearLayout)mView.findViewById(R.id.linearlayoutcomment);
            Button responseButton = (Button)mView.findViewById(R.id.responsebutton);

            // Recycled rows still hold the previous item's reply TextViews; clearing first keeps
            // replies from piling up across binds.
            linearL.removeAllViews();

            headerButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    CIinterface.headerClick(model.getuType(),model.getUserId());
                }
            });
            // The reply container is hidden when there are no replies, so an empty area takes no
            // space.
            if (model.getCommentArr().size() == 0) {
                linearL.setVisibility(View.GONE);
            }else {
                linearL.setVisibility(View.VISIBLE);
            }

            Constant.bindImage(headerButton, model.getUserAvatar(), true);
            nameTextV.setText(model.getUserNickName());

            // A timestamp containing a space, such as a date followed by a time, is shown as is; a
            // single token goes through Constant.times first.
            if (model.getTimeStamp().split(" ").length >= 2) {
                timeTextV.setText(model.getTimeStamp());
            }else {
                timeTextV.setText(Constant.times(model.getTimeStamp()));
            }

            contentTextV.setText(Html.fromHtml(model.getContent()));
            // Tapping the comment text and tapping the reply button send the same payload, with
            // this comment's comId as parentComId and its author as the reply target.
            contentTextV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("conId", model.getConId());
                        obj.put("replyName", model.getUserNickName());
                        obj.put("replyuId", model.getUserId());
                        obj.put("parentComId", model.getComId());
                        obj.put("replyUtype", model.getuType());
                        
                    } catch (JSONException e) {
                        // put fails only on a null key or a non-finite number; on failure the
                        // trace is printed and the partly filled object is still sent.
                        e.printStackTrace();
                    }
                    CIinterface.responseClick(obj,index);
                }
            });
            responseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("conId", model.getConId());
                        obj.put("replyName", model.getUserNickName());
                        obj.put("replyuId", model.getUserId());
                        obj.put("parentComId", model.getComId());
                        obj.put("replyUtype", model.getuType());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CIinterface.responseClick(obj,index);
                }
            });

            for (int n =0; n < model.getCommentArr().size(); n++) {

                final CommentListModel.ReplyComModel replyModle = (CommentListModel.ReplyComModel)model.getCommentArr().get(n);

                TextView commentTextV = new TextView(mContext);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Text has the form "name 回复 target:content". The span offsets below depend on
                // that exact layout, so changing the format means recomputing them.
                String text = String.format("%s 回复 %s:%s", replyModle.getUserNickName(),replyModle.getReplyName(),replyModle.getContent());
                SpannableString string = new SpannableString(text);
                // First span covers the replier's name, from 0 to its length; tapping it reports
                // that user's id, nickname and type through nameClick.
                string.setSpan(new ClickableSpan() {

                    // Overriding updateDrawState without calling super sets only the colour, so
                    // the span is drawn without the default link underline.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#111111"));
                    }
                    
                    @Override
                    public void onClick(View widget) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("uId", replyModle.getUserId());
                            obj.put("nickName", replyModle.getUserNickName());
                            obj.put("uType", replyModle.getuType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        CIinterface.nameClick(obj);
                    }
                }, 0, replyModle.getUserNickName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Second span covers the target name, starting after the name plus the four
                // characters " 回复 ". Example: name "abc" (3) and target "xy" (2) give "abc 回复
                // xy:hi", with this span running from 7 to 9.
                string.setSpan(new ClickableSpan() {
                    
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#111111"));
                    }
                    
                    @Override
                    public void onClick(View widget) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("uId", replyModle.getReplyuId());
                            obj.put("nickName", replyModle.getReplyName());
                            obj.put("uType", replyModle.getReplyUtype());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        CIinterface.nameClick(obj);
                    }
                }, replyModle.getUserNickName().length()+4, replyModle.getUserNickName().length()+4+replyModle.getReplyName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Third span covers the content, skipping one more character for the colon: in the
                // example above, 10 to 12. Drawn grey, it targets the replier but sends the
                // reply's own parentComId rather than an id of the reply itself.
                string.setSpan(new ClickableSpan() {
                    
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.GRAY);
                    }
                    
                    @Override
                    public void onClick(View widget) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("conId", replyModle.getConId());
                            obj.put("replyName", replyModle.getUserNickName());
                            obj.put("replyuId", replyModle.getUserId());
                            obj.put("parentComId", replyModle.getParentComId());
                            obj.put("replyUtype", replyModle.getuType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CIinterface.responseClick(obj,index);
                    }
                }, replyModle.getUserNickName().length()+4+replyModle.getReplyName().length()+1, replyModle.getUserNickName().length()+4+replyModle.getReplyName().length()+1+replyModle.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(string);
                commentTextV.setText(builder);
                // LinkMovementMethod routes touches to the ClickableSpans; without it the spans
                // would not respond to taps.
                commentTextV.setMovementMethod(LinkMovementMethod.getInstance());
                RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The 4-pixel top margin is in raw pixels, not dp, so it looks smaller on dense
                // screens.
                pa.setMargins(0, 4, 0, 0);
                linearL.addView(commentTextV,pa);
            }
        }

        return mView;
    }
}
