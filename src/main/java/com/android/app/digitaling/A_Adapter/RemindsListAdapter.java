/*
 * Shows reminder and trend entries from TrendsModel items, plus a "nomoreinfo" marker row. The
 * layout is chosen first by subtype "7", then by fType "3", and otherwise falls to a general
 * reminder layout. getItemViewType and getView check these in the same order, so recycled views
 * match their rows. The general layout shows an article or project title with an optional cover. A
 * label then set from the numeric subtype describes the action. Avatar taps are passed to the
 * caller's RemindsHeadClickInterface with that row's user type and id.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.TrendsModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

import java.util.List;

public class RemindsListAdapter extends BaseAdapter {


    /**
     * Reports a tap on a row's avatar with that row's user type and id.
     */
    public static interface RemindsHeadClickInterface {
        void headClicked(String userType, Object userId);
    }

    private RemindsHeadClickInterface thisInterface;

    /**
     * View types; they run 0..3 to fit VIEW_TYPE_COUNT.
     */
    final int remindsCellTag = 0;
    final int reminds1CellTag = 1;
    final int trendsCellTag = 2;
    final int nomoreCellTag = 3;

    final int VIEW_TYPE_COUNT = 4;

    private Context mContext;


    public List mDatas;
    public RemindsListAdapter(Context mContext,List datas,RemindsHeadClickInterface TInterface){
        this.mContext = mContext;
        mDatas = datas;
        thisInterface = TInterface;
    }

    @Override
    public int getItemViewType(int position) {

        // Subtype "7" is checked first, so it wins over any fType. Otherwise fType "3" gives
        // trendsCellTag, and every other fType, including "1" and "2", falls to remindsCellTag.
        if (mDatas.get(position).getClass() == TrendsModel.class) {
            TrendsModel model = (TrendsModel) mDatas.get(position);
            if(model.getSubType().equals("7")){
                return reminds1CellTag;
            }else {

                switch (model.getfType()) {

                    case "1":
                        break;
                    case "2":
                        break;
                    case "3":
                        return trendsCellTag;

                }

                return remindsCellTag;
            }

        } else if (mDatas.get(position).getClass() == String.class) {

            // Strings other than "nomoreinfo", and any other class, return 0 (remindsCellTag).
            if (((String)mDatas.get(position)).equals("nomoreinfo")) {
                return nomoreCellTag;
            }
        }

        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mDatas.get(position).getClass() == TrendsModel.class) {

            // Final so the click listeners below can capture it.
            final TrendsModel model = (TrendsModel) mDatas.get(position);

            // Same order as getItemViewType: subtype "7", then fType "3", then the general layout.
            // This way each branch inflates the layout its view type implies.
            if (model.getSubType().equals("7")) {

                if (null == convertView) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_reminds_cell1,
                            null);
                }

                ImageView headerImageV = (ImageView) convertView.findViewById(R.id.headerimageview);
                TextView nameTextV = (TextView) convertView.findViewById(R.id.nametextview);
                TextView timeTextV = (TextView) convertView.findViewById(R.id.timetextview);
                TextView zanOrCommentTextV = (TextView) convertView.findViewById(R.id.zanorcommenttextview);

                Constant.bindImage(headerImageV, model.getUserAvatar(), true);
                nameTextV.setText(model.getUsername());
                timeTextV.setText(model.getCreateTime());

                // Fixed label; this layout's text never depends on the subtype switch further
                // down.
                zanOrCommentTextV.setText(" 关注 我");

                // A new listener replaces the old one on every bind, so a recycled row reports the
                // current model's user.
                headerImageV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thisInterface.headClicked(model.getuType(),model.getuId());

                    }
                });

            }else {

                ImageView headerImageV;
                TextView nameTextV, timeTextV, contentTextV, zanOrCommentTextV;
                ImageView contentImageV;

                // A detached TextView gives the subtype switch below a target in the fType "3"
                // branch, whose layout lookup skips that field. Text set on it there is not shown.
                zanOrCommentTextV = new TextView(mContext);

                if (model.getfType().equals("3")) {

                    if (null == convertView) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_trends_cell1,
                                null);
                    }

                    headerImageV = (ImageView) convertView.findViewById(R.id.headerimageview);
                    nameTextV = (TextView) convertView.findViewById(R.id.nametextview);
                    contentImageV = (ImageView) convertView.findViewById(R.id.contentimageview);
                    contentTextV = (TextView) convertView.findViewById(R.id.subtitletextview);
                    timeTextV = (TextView) convertView.findViewById(R.id.timetextview);

                    Constant.bindImage(headerImageV, model.getUserAvatar(), true);
                    nameTextV.setText(model.getUsername());
                    timeTextV.setText(model.getCreateTime());



                    // For fType "3", getJobModel must be non-null, since its logo, province and
                    // city are read.
                    Constant.bindImage(contentImageV, model.getJobModel().getComLogo(), false);
                    contentTextV.setText(model.getJobModel().getProvinceName() + "  " + model.getJobModel().getCityName());

                }else {

                    if (null == convertView) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_reminds_cell,
                                null);
                    }

                    headerImageV = (ImageView) convertView.findViewById(R.id.headerimageview);
                    nameTextV = (TextView) convertView.findViewById(R.id.nametextview);
                    zanOrCommentTextV = (TextView) convertView.findViewById(R.id.zanorcommenttextview);
                    contentImageV = (ImageView) convertView.findViewById(R.id.contentimageview);
                    contentTextV = (TextView) convertView.findViewById(R.id.contenttextview);
                    timeTextV = (TextView) convertView.findViewById(R.id.timetextview);

                    Constant.bindImage(headerImageV, model.getUserAvatar(), true);
                    nameTextV.setText(model.getUsername());
                    timeTextV.setText(model.getCreateTime());

                    headerImageV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            thisInterface.headClicked(model.getuType(),model.getuId());

                        }
                    });

                    if (model.getfType().equals("1")) {

                        // A cover equal to the fixed default image URL is cleared on the model
                        // itself. This bind and later ones then treat it as having no cover and
                        // hide the image.
                        if (model.getArticleModel().getCover().equals("http://files.example/images/common/brand_default.jpg")) {
                            model.getArticleModel().setCover("");
                        }

                        // Visibility is set on both paths because a recycled row may still carry
                        // the other state.
                        if (model.getArticleModel().getCover().length() > 0) {
                            contentImageV.setVisibility(View.VISIBLE);
                            Constant.bindImage(contentImageV, model.getArticleModel().getCover(), false);
                        }else {
                            contentImageV.setVisibility(View.GONE);
                        }
                        contentTextV.setText(model.getArticleModel().getTitle());

                    }else if (model.getfType().equals("2")) {

                        if (model.getProjectModel().getCover().equals("http://files.example/images/common/brand_default.jpg")) {
                            model.getProjectModel().setCover("");
                        }

                        if (model.getProjectModel().getCover().length() > 0) {
                            contentImageV.setVisibility(View.VISIBLE);
                            Constant.bindImage(contentImageV, model.getProjectModel().getCover(), false);
                        }else {
                            contentImageV.setVisibility(View.GONE);
                        }
                        contentTextV.setText(model.getProjectModel().getTitle());

                    }

                }


                // Integer.valueOf throws NumberFormatException for a non-numeric subtype. Values
                // outside 2..7 set no text.
                switch (Integer.valueOf(model.getSubType())) {

                    case 2:
                        zanOrCommentTextV.setText("收藏");
                        break;
                    case 3:
                        zanOrCommentTextV.setText("评论");
                        break;
                    case 4:
                        zanOrCommentTextV.setText("赞");
                        break;
                    case 5:
                        TrendsModel.TrendProjectModel pModel = model.getProjectModel();
                        // Project ratings show the score after the label; for example, an fscore
                        // of 8 ends the text with " 8".
                        zanOrCommentTextV.setText("项目评分 " + pModel.getFscore());
                        break;
                    case 6:
                        zanOrCommentTextV.setText("项目认领");
                        break;
                    case 7:
                        zanOrCommentTextV.setText("关注");
                        break;

                }
            }


        }else if (mDatas.get(position).getClass() == String.class) {

            // Only the exact "nomoreinfo" marker is inflated here, once, with no data to bind.
            if (((String)mDatas.get(position)).equals("nomoreinfo")) {
                if (null == convertView) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_nomore,
                            null);
                }
            }
        }

        return convertView;
    }
}
