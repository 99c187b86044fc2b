/*
 * Binds a two-column project row. arr holds one or two ProjectModel items: the first always fills
 * the left half, and the second, if present, fills the right half, which is otherwise made
 * invisible. Each half shows a cover, title, score, comment and collect counts, one honor badge, a
 * collection mark and a video mark. The visibility of each of these is set both ways, so a
 * recycled row keeps no old state. Clicks are routed by the type string, which casts inface to the
 * matching adapter interface and hands it the tapped project.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.digitaling.A_Adapter.CompanyAdapter;
import com.android.app.digitaling.A_Adapter.PersonAdapter;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;
import com.android.app.digitaling.SubController.NewCategoryOfProject.ProjectDetailAdapter;
import com.android.app.digitaling.SubController.NewCategoryOfProject.SubProjectAdapter;

import java.util.List;

public class Person_Pro_View {
    /**
     * 项目
     * @param arr 数据
     * @param convertV cellView
     * @param context
     * @param inface 点击interface
     * @param type 来源
     * @return View
     */
    static public View makeViewWithData(List arr, View convertV, Context context, Object inface, String type){

        if (convertV == null){
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertV = mInflater.inflate(R.layout.fragment_person_project, null);
        }

        LinearLayout leftLayout = (LinearLayout)convertV.findViewById(R.id.leftlayout);
        LinearLayout rightLayout = (LinearLayout)convertV.findViewById(R.id.rightlayout);
        final ImageView leftImageView = (ImageView)convertV.findViewById(R.id.leftimageview);
        TextView leftTextView = (TextView)convertV.findViewById(R.id.lefttextview);
        final ImageView rightImageView = (ImageView)convertV.findViewById(R.id.rightimageview);
        TextView rightTextView = (TextView)convertV.findViewById(R.id.righttextview);

        TextView leftScoreTextV = (TextView)convertV.findViewById(R.id.leftscoretextview);
        TextView leftColCountTextV = (TextView)convertV.findViewById(R.id.leftcolcounttextview);
        TextView leftComCountTextV = (TextView)convertV.findViewById(R.id.leftcomcounttextview);

        ImageView leftWorldImageV = (ImageView)convertV.findViewById(R.id.leftworldimageview);
        ImageView leftColImageV = (ImageView)convertV.findViewById(R.id.leftcollectimageview);
        ImageView leftComImageV = (ImageView)convertV.findViewById(R.id.leftcommentimageview);
        ImageView leftHonorImageV = (ImageView)convertV.findViewById(R.id.lefthonorimageview);
        ImageView leftVideoImageV = (ImageView)convertV.findViewById(R.id.leftvideoimageview);

        TextView rightScoreTextV = (TextView)convertV.findViewById(R.id.rightscoretextview);
        TextView rightColCountTextV = (TextView)convertV.findViewById(R.id.rightcolcounttextview);
        TextView rightComCountTextV = (TextView)convertV.findViewById(R.id.rightcomcounttextview);

        ImageView rightWorldImageV = (ImageView)convertV.findViewById(R.id.rightworldimageview);
        ImageView rightColImageV = (ImageView)convertV.findViewById(R.id.rightcollectimageview);
        ImageView rightComImageV = (ImageView)convertV.findViewById(R.id.rightcommentimageview);
        ImageView rightHonorImageV = (ImageView)convertV.findViewById(R.id.righthonorimageview);
        ImageView rightVideoImageV = (ImageView)convertV.findViewById(R.id.rightvideoimageview);

        // arr must be non-empty, since get(0) throws on an empty list, and its items must be
        // ProjectModel.
        final ProjectModel projectModel1 = (ProjectModel) arr.get(0);

        // The third bindImage argument is false here, while the other cells in this package pass
        // true.
        Constant.bindImage(leftImageView, projectModel1.getCover(), false);
        leftTextView.setText( projectModel1.getTitle() );

        // Counts arrive as strings and Integer.valueOf parses them on every bind; empty or
        // non-numeric text throws NumberFormatException. "0" hides the comment icon and count,
        // while "12" shows both with the text "12".
        if (Integer.valueOf(projectModel1.getCommentCount()) <= 0){
            leftComImageV.setVisibility(View.GONE);
            leftComCountTextV.setVisibility(View.GONE);
        }else{
            leftComImageV.setVisibility(View.VISIBLE);
            leftComCountTextV.setVisibility(View.VISIBLE);

            leftComCountTextV.setText(projectModel1.getCommentCount());
        }

        // The score is parsed as a float, so "4.5" shows while "0" or "0.0" hides it. The raw
        // string is what gets displayed.
        if (Float.valueOf(projectModel1.getScore()) > 0){
            leftScoreTextV.setVisibility(View.VISIBLE);

            leftScoreTextV.setText(projectModel1.getScore());
        }else{
            leftScoreTextV.setVisibility(View.GONE);
        }

        if (Integer.valueOf(projectModel1.getCollectCount()) <= 0){
            leftColImageV.setVisibility(View.GONE);
            leftColCountTextV.setVisibility(View.GONE);
        }else{
            leftColImageV.setVisibility(View.VISIBLE);
            leftColCountTextV.setVisibility(View.VISIBLE);

            leftColCountTextV.setText(projectModel1.getCollectCount());
        }

        // The badge is made visible first, then at most one image is chosen in priority order:
        // international, monthly, weekly. For example, international "0" and monthly "1" give the
        // month badge. If none is positive, the badge is hidden.
        leftWorldImageV.setVisibility(View.VISIBLE);

        if (Integer.valueOf(projectModel1.getIsInternational()) > 0) {
            leftWorldImageV.setImageResource(R.drawable.honor_world);
        } else if (Integer.valueOf(projectModel1.getIsMonthly()) > 0) {
            leftWorldImageV.setImageResource(R.drawable.honor_month);
        } else if (Integer.valueOf(projectModel1.getIsWeekly()) > 0) {
            leftWorldImageV.setImageResource(R.drawable.honor_week);
        }else{
            leftWorldImageV.setVisibility(View.GONE);
        }

        // The collection mark needs dmCollect to be exactly "true", and it is never shown when
        // type is "subcompany" or "prodetail".
        if (projectModel1.getDmCollect().equals("true") && !type.equals("subcompany") && !type.equals("prodetail")){
            leftHonorImageV.setVisibility(View.VISIBLE);
        }else{
            leftHonorImageV.setVisibility(View.GONE);
        }

        // Only the exact string "true" shows the video mark; "TRUE" or "1" hide it.
        if (projectModel1.getHasVideo().equals("true")) {
            leftVideoImageV.setVisibility(View.VISIBLE);
        }else{
            leftVideoImageV.setVisibility(View.GONE);
        }

        // The listener captures the final projectModel1 and type. A type outside the four values
        // does nothing on click. inface must implement the interface for its type, or the cast
        // throws ClassCastException when the half is tapped.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (type.equals("company")){
                    CompanyAdapter.CompanyInterface mInterface = (CompanyAdapter.CompanyInterface)inface;
                    mInterface.projectBtnClick( projectModel1);

                }else if (type.equals("person")){
                    PersonAdapter.PersonInterface mInterface = (PersonAdapter.PersonInterface)inface;
                    mInterface.projectBtnClick( projectModel1);

                }else if (type.equals("subcompany")){
                    SubProjectAdapter.SubProjectInterface mInterface = (SubProjectAdapter.SubProjectInterface)inface;
                    mInterface.projectBtnClick( projectModel1);

                }else if(type.equals("prodetail")) {
                    ProjectDetailAdapter.ProJectInterface mInterface = (ProjectDetailAdapter.ProJectInterface) inface;
                    mInterface.projectBtnClick(projectModel1);
                }

            }
        });



        // The right half is filled only when the size is exactly 2; a size of 1 leaves it
        // invisible.
        if (arr.size() == 2){
            final ProjectModel projectModel2 = (ProjectModel) arr.get(1);
            rightLayout.setVisibility(View.VISIBLE);

            Constant.bindImage(rightImageView, projectModel2.getCover(), false);
            rightTextView.setText( projectModel2.getTitle() );


            // The right half follows the same parsing and visibility rules as the left, using the
            // second project.
            if (Integer.valueOf(projectModel2.getCommentCount()) <= 0){
                rightComImageV.setVisibility(View.GONE);
                rightComCountTextV.setVisibility(View.GONE);
            }else{
                rightComImageV.setVisibility(View.VISIBLE);
                rightComCountTextV.setVisibility(View.VISIBLE);

                rightComCountTextV.setText( projectModel2.getCommentCount() );
            }

            if (Float.valueOf( projectModel2.getScore()) > 0){
                rightScoreTextV.setVisibility(View.VISIBLE);

                rightScoreTextV.setText( projectModel2.getScore() );
            }else{
                rightScoreTextV.setVisibility(View.GONE);
            }

            if (Integer.valueOf( projectModel2.getCollectCount()) <= 0){
                rightColImageV.setVisibility(View.GONE);
                rightColCountTextV.setVisibility(View.GONE);
            }else{
                rightColImageV.setVisibility(View.VISIBLE);
                rightColCountTextV.setVisibility(View.VISIBLE);

                rightColCountTextV.setText( projectModel2.getCollectCount() );
            }

            rightWorldImageV.setVisibility(View.VISIBLE);

            if (Integer.valueOf(projectModel2.getIsInternational()) > 0) {
                rightWorldImageV.setImageResource(R.drawable.honor_world);
            } else if (Integer.valueOf(projectModel2.getIsMonthly()) > 0) {
                rightWorldImageV.setImageResource(R.drawable.honor_month);
            } else if (Integer.valueOf(projectModel2.getIsWeekly()) > 0) {
                rightWorldImageV.setImageResource(R.drawable.honor_week);
            }else{
                rightWorldImageV.setVisibility(View.GONE);
            }

            // The same context rule as the left mark applies: no collection mark under
            // "subcompany" or "prodetail".
            if (projectModel2.getDmCollect().equals("true") && !type.equals("subcompany") && !type.equals("prodetail")){
                rightHonorImageV.setVisibility(View.VISIBLE);
            }else{
                rightHonorImageV.setVisibility(View.GONE);
            }

            if (projectModel2.getHasVideo().equals("true")) {
                rightVideoImageV.setVisibility(View.VISIBLE);
            }else{
                rightVideoImageV.setVisibility(View.GONE);
            }

            // Click routing mirrors the left half but hands over projectModel2.
            rightLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (type.equals("company")){
                        CompanyAdapter.CompanyInterface mInterface = (CompanyAdapter.CompanyInterface)inface;
                        mInterface.projectBtnClick( projectModel2);

                    }else if (type.equals("person")){
                        PersonAdapter.PersonInterface mInterface = (PersonAdapter.PersonInterface)inface;
                        mInterface.projectBtnClick( projectModel2);

                    }else if (type.equals("subcompany")){
                        SubProjectAdapter.SubProjectInterface mInterface = (SubProjectAdapter.SubProjectInterface)inface;
                        mInterface.projectBtnClick( projectModel2);

                    }else if (type.equals("prodetail")){
                        ProjectDetailAdapter.ProJectInterface mInterface = (ProjectDetailAdapter.ProJectInterface)inface;
                        mInterface.projectBtnClick( projectModel2);

                    }

                }
            });

        }else{
            // INVISIBLE still takes layout space, unlike GONE, so the row keeps its two-column
            // geometry with one item.
            rightLayout.setVisibility(View.INVISIBLE);
        }

        return convertV;
    }

}
