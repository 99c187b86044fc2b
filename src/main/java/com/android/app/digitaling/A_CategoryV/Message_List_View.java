/*
 * Binds one conversation row in the message list: the other user's avatar and nickname, a
 * "nickname: content" preview and an unread-count badge.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.MessageListModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

public class Message_List_View {

    public static View makeViewWithData(MessageListModel model,View mView,Context mContext){

        if (mView == null) {

            mView = (LayoutInflater.from(mContext)).inflate(R.layout.fragment_messagelist_cell, null);

        }

        ImageView headerImageV = (ImageView)mView.findViewById(R.id.headerimageview);
        TextView nameTextV = (TextView)mView.findViewById(R.id.usernametextview);
        TextView messageTextV = (TextView)mView.findViewById(R.id.messagetextview);
        TextView totalMesV = (TextView)mView.findViewById(R.id.totalmestextview);

        Constant.bindImage(headerImageV, model.getReceiveUserModel().getAvatar(), true);
        nameTextV.setText(model.getReceiveUserModel().getNickname());
        messageTextV.setText(model.getReceiveUserModel().getNickname()+": "+model.getContent());
        // The badge appears only for a non-empty count that parses above zero, so "3" shows "3"
        // while "0" or "" hides it. The length test comes first, so an empty string never reaches
        // Integer.valueOf, which throws on non-numeric text.
        if (model.getUnreadNum().length()>0 && Integer.valueOf(model.getUnreadNum())>0) {
            totalMesV.setVisibility(View.VISIBLE);
            totalMesV.setText(model.getUnreadNum());
        }else {
            totalMesV.setVisibility(View.GONE);
        }


        return mView;
    }
}
