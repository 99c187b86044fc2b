/*
 * Builds the rows of a person profile list from one mixed list, choosing a row layout by each
 * element's exact class and, for String elements, by a fixed key. getItemViewType and getView
 * repeat the same class and key tests. ListView only hands getView a recycled view built for the
 * same type, so the two methods must stay in step. Header rows read the shared PersonModel for
 * counts and content. Rows that are lists of ProjectModel or CompanyModel are typed by their first
 * element. Rows with buttons get the caller's PersonInterface to report clicks.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.app.digitaling.A_CategoryV.Col_Art_Pro_View;
import com.android.app.digitaling.A_CategoryV.M_Title_View;
import com.android.app.digitaling.A_CategoryV.PersonOrCompany_View;
import com.android.app.digitaling.A_CategoryV.Person_Attention_View;
import com.android.app.digitaling.A_CategoryV.Person_Award_View;
import com.android.app.digitaling.A_CategoryV.Person_Experience_View;
import com.android.app.digitaling.A_CategoryV.Person_Introduce_View;
import com.android.app.digitaling.A_CategoryV.Person_People_View;
import com.android.app.digitaling.A_CategoryV.Person_Pro_View;
import com.android.app.digitaling.A_CategoryV.Person_Skill_View;
import com.android.app.digitaling.A_CategoryV.S_Title_View;
import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

public class PersonAdapter extends BaseAdapter {

    /**
     * ListView requires every value from getItemViewType to lie in 0..VIEW_TYPE_COUNT-1. The tags
     * below use 0 through 11, so a new tag means raising this count.
     */
    final int VIEW_TYPE_COUNT = 12;

    /**
     * These tags are view types, not the 0..13 codes used inside getItemViewType and getView.
     * Several codes collapse onto one tag; for example, the three section headings all share tag
     * 0.
     */
    final int sTitleCellTag = 0;//标题
    final int skillCellTag = 1;
    final int attentionCellTag = 2;
    final int introduceCellTag = 3;

    final int mTitleCellTag = 4;

    final int bottomCellTag = 5;

    final int projectCellTag = 6;
    final int companyCellTag = 7;

    final int experienceCellTag = 8;//工作经历
    final int awardCellTag = 9;//奖项、教育背景
    final int personCellTag = 10;//人脉
    final int articleCellTag = 11;//文章  项目

    private Context mContext;

    /**
     * Mixed rows: String keys, ArrayLists of ProjectModel or CompanyModel, ExperienceModel,
     * AwardsModel, EducationModel, PersonModel and ArticleModel. The list is held by reference, so
     * the caller's edits show up here.
     */
    public List mTotalArr;
    /**
     * Profile owner. It is read by the attention, skill and introduce rows and by the counts in
     * three titles.
     */
    public PersonModel mModel;//数据源

    /**
     * Passed to the introduce row each time that row is built, so its current value applies on
     * that row's next getView.
     */
    public boolean spreadOrMerge = true;
    /**
     * Callback set passed down to the row builders that have buttons. The adapter itself never
     * calls these methods.
     */
    public static interface PersonInterface {
        void topControlClick(int viewId);

        void attenOrEditClick(View button);

        void cancleAttentionBtnClick(View button);

        void projectBtnClick(ProjectModel projectModel);

        void companyBtnClick(CompanyModel mModel);

        void onOrOffBtnClick(int viewId);
    }

    private PersonInterface PInterface;

    /**
     * Stores the arguments as given, without copying the list.
     */
    public PersonAdapter(Context mContext,PersonModel mModel,List TotalArr,PersonInterface PInterface){

        this.mContext = mContext;
        this.mModel = mModel;
        this.mTotalArr = TotalArr;
        this.PInterface = PInterface;

    }



    /**
     * Must agree with getView, since a recycled convertView is only offered for the same type.
     * Each tag returned here has to match the layout getView builds for that row.
     */
    @Override
    public int getItemViewType(int position) {

        int CellTag = 0;
        // Exact class match, so a subclass of any listed type falls through to the final return of
        // 0.
        if (mTotalArr.get(position).getClass() == String.class) {

            String cellName = ((String) mTotalArr.get(position));
            // Maps the key to a 0..13 code. An unknown key leaves the code at 0, which the next
            // switch turns into sTitleCellTag.
            switch (cellName) {
                case "experienceT":
                    CellTag = 0;break;
                case"awardT":
                    CellTag = 1;break;
                case "educationT":
                    CellTag = 2;break;
                case"attention":
                    CellTag = 3;break;
                case "skill":
                    CellTag = 4;break;
                case "introduce":
                    CellTag = 5;break;
                case "peopleT":
                    CellTag = 6;break;
                case "articleT":
                    CellTag = 7;break;
                case "projectT":
                    CellTag = 8;break;
                case "companyT":
                    CellTag = 9;break;
                case "peopleB":
                    CellTag = 10;break;
                case "articleB":
                    CellTag = 11;break;
                case "projectB":
                    CellTag = 12;break;
                case"companyB":
                    CellTag = 13;break;

            }

            // Collapses codes into view types. For example, "projectT" → 8 → mTitleCellTag (4),
            // and "companyB" → 13 → bottomCellTag (5).
            switch (CellTag) {
                case 0:
                case 1:
                case 2:
                    return sTitleCellTag;
                case 4:
                    return skillCellTag;
                case 3:
                    return attentionCellTag;
                case 5:
                    return introduceCellTag;
                case 6:
                case 7:
                case 8:
                case 9:

                    return mTitleCellTag;
                case 10:
                case 11:
                case 12:
                case 13:
                    return bottomCellTag;

            }
        }else if(mTotalArr.get(position).getClass() == ArrayList.class) {
            ArrayList testArr = (ArrayList) mTotalArr.get(position);

            // A list is typed by its first element only. An empty list, or one starting with
            // another class, reaches the final return of 0.
            if (testArr.size() >= 1) {
                if (testArr.get(0).getClass() == ProjectModel.class) {
                    return projectCellTag;
                } else if (testArr.get(0).getClass() == CompanyModel.class) {
                    return companyCellTag;
                }
            }

        }else if (mTotalArr.get(position).getClass() == PersonModel.ExperienceModel.class) {

            return experienceCellTag;

        }else if (mTotalArr.get(position).getClass() == PersonModel.AwardsModel.class) {

            return awardCellTag;

        }else if (mTotalArr.get(position).getClass() == PersonModel.class) {

            return personCellTag;

        }else if (mTotalArr.get(position).getClass() == ArticleModel.class) {

            return articleCellTag;

        }else if (mTotalArr.get(position).getClass() == PersonModel.EducationModel.class) {

            // Education rows share awardCellTag with awards because getView draws both with
            // Person_Award_View.
            return awardCellTag;

        }


        // Reached only by unmatched rows. The value 0 equals sTitleCellTag.
        return CellTag;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }
    @Override
    public int getCount() {
        return mTotalArr.size();
    }

    @Override
    public Object getItem(int position) {
        return mTotalArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the item, when
        // rows shift.
        return position;
    }

    /**
     * Dispatches on the same tests as getItemViewType. It hands convertView to the matching static
     * builder and returns whatever that builder gives back.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mTotalArr.get(position).getClass() == String.class) {

            String cellName = ((String) mTotalArr.get(position));
            int CellTag = 0;
            // Same key table as getItemViewType, except that unknown keys become -1. That code
            // matches no case below and leaves convertView as passed in.
            switch (cellName) {
                case "experienceT":
                    CellTag = 0;break;
                case"awardT":
                    CellTag = 1;break;
                case "educationT":
                    CellTag = 2;break;
                case"attention":
                    CellTag = 3;break;
                case "skill":
                    CellTag = 4;break;
                case "introduce":
                    CellTag = 5;break;
                case "peopleT":
                    CellTag = 6;break;
                case "articleT":
                    CellTag = 7;break;
                case "projectT":
                    CellTag = 8;break;
                case "companyT":
                    CellTag = 9;break;
                case "peopleB":
                    CellTag = 10;break;
                case "articleB":
                    CellTag = 11;break;
                case "projectB":
                    CellTag = 12;break;
                case"companyB":
                    CellTag = 13;break;
                default:
                    CellTag = -1;break;

            }

            switch (CellTag) {

                // Section headings get fixed title text. The attention, skill and introduce rows
                // draw from mModel instead.
                case 0://个人资历
                    convertView = (S_Title_View.makeViewWithData("工作经历",convertView,mContext));

                    break;
                case 1:
                    convertView = (S_Title_View.makeViewWithData("奖项荣誉",convertView,mContext));
                    break;
                case 2:
                    convertView = (S_Title_View.makeViewWithData("教育背景",convertView,mContext));
                    break;
                case 3:
                    convertView = (Person_Attention_View.makeViewWithData(mModel,convertView,mContext,PInterface));
                    break;
                case 4:
                    convertView = (Person_Skill_View.makeViewWithData(mModel,convertView,mContext));
                    break;
                case 5:
                    convertView = (Person_Introduce_View.makeViewWithData(mModel,convertView,mContext,spreadOrMerge,PInterface));
                    break;
                case 6:
                    // The title appends a count read from mModel at bind time. For example, a
                    // follower count of 12 ends the title with "  12".
                    convertView = (M_Title_View.makeViewWithData("我的人脉  " + mModel.getFollowersCount(),convertView,mContext));
                    break;
                case 7:
                    convertView = (M_Title_View.makeViewWithData("我的文章  " + mModel.getSectionArticleCount(),convertView,mContext));
                    break;
                case 8:
                    convertView = (M_Title_View.makeViewWithData("我的项目  " + mModel.getSectionProjectCount(),convertView,mContext));
                    break;
                case 9:
                    convertView = (M_Title_View.makeViewWithData("我关注的企业",convertView,mContext));
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                    // Footer rows only inflate. A recycled view of this type already is the footer
                    // layout, so nothing needs binding.
                    if (convertView == null) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        convertView = inflater.inflate(R.layout.fragment_cell_bottom, null);
                    }
                    break;

            }

        }else if(mTotalArr.get(position).getClass() == ArrayList.class) {//项目multi
            ArrayList testArr = (ArrayList) mTotalArr.get(position);

            if (testArr.size() >= 1) {
                if (testArr.get(0).getClass() == ProjectModel.class) {
                    // The whole list becomes one row. The "person" argument goes to both list
                    // builders.
                    convertView = (Person_Pro_View.makeViewWithData((List) mTotalArr.get(position), convertView, mContext,PInterface,"person"));
                } else if (testArr.get(0).getClass() == CompanyModel.class) {
                    convertView = (PersonOrCompany_View.makeViewWithData((List) mTotalArr.get(position), convertView, mContext,PInterface,"person"));
                }
            }

        }else if (mTotalArr.get(position).getClass() == PersonModel.ExperienceModel.class) {//个人资历

            PersonModel.ExperienceModel model = (PersonModel.ExperienceModel) mTotalArr.get(position);

            // This builder gets the full rows list and this position as well as the model.
            convertView = (Person_Experience_View.makeViewWithData(model,convertView,mContext,mTotalArr,position));

        }else if (mTotalArr.get(position).getClass() == PersonModel.AwardsModel.class) {//奖项荣誉

            PersonModel.AwardsModel model = (PersonModel.AwardsModel) mTotalArr.get(position);

            convertView = (Person_Award_View.makeViewWithData(model,convertView,mContext));

        }else if (mTotalArr.get(position).getClass() == PersonModel.class) {//我的人脉

            PersonModel model = (PersonModel) mTotalArr.get(position);

            convertView = (Person_People_View.makeViewWithData(model,convertView,mContext));

        }else if (mTotalArr.get(position).getClass() == ArticleModel.class) {//我的文章项目

            ArticleModel model = (ArticleModel) mTotalArr.get(position);

            // The last argument is true here, while Pro_Art_JobAdapter passes false to the same
            // builder.
            convertView = (Col_Art_Pro_View.makeViewWithData(model,mContext,convertView,true));

        }else if (mTotalArr.get(position).getClass() == PersonModel.EducationModel.class) {//教育背景

            PersonModel.EducationModel model = (PersonModel.EducationModel) mTotalArr.get(position);

            // Education rows reuse the awards builder, matching the shared awardCellTag.
            convertView = (Person_Award_View.makeViewWithData(model,convertView,mContext));

        }


        return convertView;
    }
}
