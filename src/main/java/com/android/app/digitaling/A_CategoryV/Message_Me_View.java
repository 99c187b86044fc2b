/*
 * Binds a chat bubble for a message sent by the current side, using the "me" layout: avatar,
 * HTML-rendered content and creation time. Tapping the avatar passes the message's uId to the
 * detail adapter's MesDetailInterface. Message_Other_View differs only in its layout ids and in
 * passing the friend id.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.digitaling.A_Adapter.MesDetailListAdapter;
import com.android.app.digitaling.A_Model.MessageModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

public class Message_Me_View {

    public static View makeViewWithData(final MessageModel model,View mView,Context mContext,final MesDetailListAdapter.MesDetailInterface MInterface){

        if (mView == null) {

            mView = (LayoutInflater.from(mContext)).inflate(R.layout.fragment_meschatlist_me, null);

        }

        // The holder only groups the three child views for this call; it is not attached to the
        // row, so the lookups run again on every bind.
        ViewHolder holder = new ViewHolder();

        holder.imageView = (ImageView) mView.findViewById(R.id.chatlist_image_me);
        holder.textView = (TextView) mView.findViewById(R.id.chatlist_text_me);
        holder.timeTextV = (TextView)mView.findViewById(R.id.timetextview);

        Constant.bindImage(holder.imageView, model.getHeadImageURL(), true);
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MInterface.headClickWithData(model.getuId());
            }
        });
        holder.textView.setText(Html.fromHtml(model.getContent()));
        holder.timeTextV.setText(model.getCreateTime());

        return mView;
    }

    static class ViewHolder
    {
        public ImageView imageView = null;
        public TextView textView = null;
        public TextView timeTextV = null;
    }

}
