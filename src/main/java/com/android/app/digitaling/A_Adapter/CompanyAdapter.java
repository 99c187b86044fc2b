/*
 * Drives the single-company page's ListView from one mixed list. String keys select fixed
 * sections: the follow bar, the expandable and plain introductions, the map, section titles and
 * bottom text rows. ArrayLists of ProjectModel or PersonModel become grouped rows, and JobModel
 * and ArticleModel entries become single rows. getItemViewType and getView each turn a string key
 * into a tag with the same switch, so a new key has to be added to both. The follow and
 * introduction sections read the shared CompanyModel. spreadOrMerge is read each time the
 * expandable introduction is bound, so a change to it takes effect on that row's next bind.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.app.digitaling.A_CategoryV.Col_Art_Pro_View;
import com.android.app.digitaling.A_CategoryV.Com_Attention_View;
import com.android.app.digitaling.A_CategoryV.Com_Introduce1_View;
import com.android.app.digitaling.A_CategoryV.Com_Introduce2_View;
import com.android.app.digitaling.A_CategoryV.Com_Job_View;
import com.android.app.digitaling.A_CategoryV.M_Title_View;
import com.android.app.digitaling.A_CategoryV.PersonOrCompany_View;
import com.android.app.digitaling.A_CategoryV.Person_Pro_View;
import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.JobModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个公司信息页面中listview所用的适配器
 */
public class CompanyAdapter extends BaseAdapter
{
    private Context mContext;
    public CompanyModel mModel;//公司对象
    public List mTotalArr;//数据生成的list
    /**
     * Public; it is passed to Com_Introduce1_View on every bind of an introduce1 row, and starts
     * as true in the constructor.
     */
    public boolean spreadOrMerge;//展开还是合并
    /**
     * Covers tags 0 through 9. getItemViewType never returns a value outside this range, because
     * unknown keys, empty lists and unmatched classes all fall back to 0.
     */
    final int VIEW_TYPE_COUNT=10;//cell种类数量
    final int attentCellTag=0;//可关注cell标识
    final int introduce1CellTag=1;//可展开或合并的简介cell标识
    final int mapCellTag=2;//地图cell标识
    final int introduce2CellTag=3;//普通简介cell标识
    /**
     * The four keys ending in T share this tag; getView picks the title text from the key itself.
     */
    final int mTitleCellTag=4;//模块标题cell标识
    /**
     * The four keys ending in B share this tag and the same static bottom layout.
     */
    final int bottomCellTag=5;//表头标题下的cell标识
    final int projectCellTag=6;//项目cell集合标识
    final int personCellTag=7;//人cell集合标识
    final int jobCellTag=8;//招聘信息cell标识
    final int articleCellTag=9;//文章cell集合标识
    /**
     * A single prebuilt map view supplied by the caller; the map row reuses it instead of
     * inflating its own layout.
     */
    private View mMapViewBase;//地图view
    /**
     * Handed to the follow, expandable introduction and grouped-row builders; the adapter itself
     * never calls it.
     */
    private CompanyInterface CInterface;//回调接口

    /**
     * 对象建立
     * @param context 上下文
     * @param myModel 公司信息对象
     * @param myTotalArr 数据生成的list
     * @param myMapView 地图视图
     * @param myCinterface 回调接口
     */
    public CompanyAdapter(Context context, CompanyModel myModel,List myTotalArr,View myMapView, CompanyInterface myCinterface)
    {
        spreadOrMerge=true;
        mContext=context;
        mModel=myModel;
        mMapViewBase=myMapView;
        mTotalArr=myTotalArr;
        CInterface=myCinterface;
    }

    @Override
    public int getCount()//返回数量
    {
        return mTotalArr.size();
    }

    @Override
    public int getItemViewType(int position)//获得item的类型
    {
        int thisTag=0;
        // String keys map to tags in two steps. The first switch gives unknown keys -1, and the
        // second turns any value outside 0 to 5 into 0. For example, an unlisted key such as
        // "logo" goes -1 then 0, and shares the follow cell's recycle pool.
        if(mTotalArr.get(position).getClass()== String.class)
        {
            String thisStr= (String) mTotalArr.get(position);
            switch (thisStr)
            {
                case "attent":
                    thisTag=attentCellTag;
                    break;
                case "introduce1":
                    thisTag=introduce1CellTag;
                    break;
                case "map":
                    thisTag=mapCellTag;
                    break;
                case "introduce2":
                    thisTag=introduce2CellTag;
                    break;
                case "jobT":
                    thisTag=mTitleCellTag;
                    break;
                case "articleT":
                    thisTag=mTitleCellTag;
                    break;
                case "projectT":
                    thisTag=mTitleCellTag;
                    break;
                case "peopleT":
                    thisTag=mTitleCellTag;
                    break;
                case "jobB":
                    thisTag=bottomCellTag;
                    break;
                case "articleB":
                    thisTag=bottomCellTag;
                    break;
                case "projectB":
                    thisTag=bottomCellTag;
                    break;
                case "peopleB":
                    thisTag=bottomCellTag;
                    break;
                default:
                    thisTag=-1;
                    break;
            }
            switch (thisTag)
            {
                case attentCellTag:
                    thisTag=attentCellTag;
                    break;
                case introduce1CellTag:
                    thisTag=introduce1CellTag;
                    break;
                case mapCellTag:
                    thisTag=mapCellTag;
                    break;
                case introduce2CellTag:
                    thisTag=introduce2CellTag;
                    break;
                case mTitleCellTag:
                    thisTag=mTitleCellTag;
                    break;
                case bottomCellTag:
                    thisTag=bottomCellTag;
                    break;
                default:
                    thisTag=0;//未知字符串按第一种cell处理
                    break;
            }
        }
        else if(mTotalArr.get(position).getClass()== ArrayList.class)
        {
            ArrayList thisArr= (ArrayList) mTotalArr.get(position);
            // Grouped rows are classified by their first element only; an empty list, or one whose
            // first element is another class, keeps tag 0.
            if(thisArr.size()>=1)
            {
                if (thisArr.get(0).getClass() == ProjectModel.class)
                {
                    thisTag=projectCellTag;
                }
                else if(thisArr.get(0).getClass()== PersonModel.class)
                {
                    thisTag=personCellTag;
                }
            }
        }
        else if(mTotalArr.get(position).getClass()== JobModel.class)
        {
            thisTag=jobCellTag;
        }
        else if(mTotalArr.get(position).getClass()== ArticleModel.class)
        {
            thisTag=articleCellTag;
        }
        return thisTag;
    }

    @Override
    public int getViewTypeCount()//item类型总数
    {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public Object getItem(int position)//获取某项
    {
        return mTotalArr.get(position);
    }

    @Override
    public long getItemId(int position)//获取某项id
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)//生成cell，重写
    {
        // Repeats the key-to-tag switch from getItemViewType but keeps -1 for unknown keys, which
        // reach the default branch and return convertView unchanged.
        if(mTotalArr.get(position).getClass()== String.class)
        {
            String thisStr= (String) mTotalArr.get(position);
            int thisTag=0;
            switch (thisStr)
            {
                case "attent":
                    thisTag=attentCellTag;
                    break;
                case "introduce1":
                    thisTag=introduce1CellTag;
                    break;
                case "map":
                    thisTag=mapCellTag;
                    break;
                case "introduce2":
                    thisTag=introduce2CellTag;
                    break;
                case "jobT":
                    thisTag=mTitleCellTag;
                    break;
                case "articleT":
                    thisTag=mTitleCellTag;
                    break;
                case "projectT":
                    thisTag=mTitleCellTag;
                    break;
                case "peopleT":
                    thisTag=mTitleCellTag;
                    break;
                case "jobB":
                    thisTag=bottomCellTag;
                    break;
                case "articleB":
                    thisTag=bottomCellTag;
                    break;
                case "projectB":
                    thisTag=bottomCellTag;
                    break;
                case "peopleB":
                    thisTag=bottomCellTag;
                    break;
                default:
                    thisTag=-1;
                    break;
            }
            switch (thisTag)
            {
                case attentCellTag://关注按钮
                    convertView= Com_Attention_View.makeViewWithData(mModel,convertView,mContext,CInterface);
                    break;
                case introduce1CellTag://简介1
                    convertView= Com_Introduce1_View.makeViewWithData(mModel,convertView,mContext,spreadOrMerge,CInterface);
                    break;
                case mapCellTag://地图视图
                    // The shared map view is returned only when ListView offers no recycled view.
                    // Since map rows have their own type and only this branch produces them, any
                    // recycled view of this type is already that map view.
                    if(convertView==null)
                    {
                        convertView=mMapViewBase;
                    }
                    break;
                case introduce2CellTag://简介2
                    convertView= Com_Introduce2_View.makeViewWithData(mModel,convertView,mContext);
                    break;
                case mTitleCellTag://模块标题
                    // The four title keys differ only in the text passed to M_Title_View; for
                    // example "projectT" yields a row titled 企业项目.
                    if(thisStr.equals("jobT"))
                    {
                        convertView= M_Title_View.makeViewWithData("招聘职位",convertView,mContext);
                    }
                    else if(thisStr.equals("articleT"))
                    {
                        convertView= M_Title_View.makeViewWithData("企业文章",convertView,mContext);
                    }
                    else if(thisStr.equals("projectT"))
                    {
                        convertView= M_Title_View.makeViewWithData("企业项目",convertView,mContext);
                    }
                    else if(thisStr.equals("peopleT"))
                    {
                        convertView= M_Title_View.makeViewWithData("您可能感兴趣的人",convertView,mContext);
                    }
                    break;
                case bottomCellTag://一行普通文字的cell
                    // The bottom row is static text, so a recycled view is returned as is and a
                    // new one is inflated only when none is offered.
                    if(convertView==null)
                    {
                        convertView= LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottom, null);
                    }
                    break;
                default:
                    break;
            }
        }
        else if(mTotalArr.get(position).getClass()== ArrayList.class)
        {
            ArrayList thisArr= (ArrayList) mTotalArr.get(position);
            if(thisArr.size()>=1)
            {
                if (thisArr.get(0).getClass() == ProjectModel.class)
                {
                    // The whole list, not one element, goes to the builder, together with the
                    // callback and the source label "company"; PersonOrCompany_View below is
                    // called the same way.
                    convertView= Person_Pro_View.makeViewWithData((List) mTotalArr.get(position),convertView,mContext,CInterface,"company");//来自公司
                }
                else if(thisArr.get(0).getClass()== PersonModel.class)
                {
                    convertView= PersonOrCompany_View.makeViewWithData((List) mTotalArr.get(position),convertView,mContext,CInterface,"company");
                }
            }
        }
        else if(mTotalArr.get(position).getClass()== JobModel.class)
        {
            JobModel thisModel=(JobModel) mTotalArr.get(position);
            convertView= Com_Job_View.makeViewWithData(thisModel,convertView,mContext);
        }
        else if(mTotalArr.get(position).getClass()== ArticleModel.class)
        {
            ArticleModel thisModel=(ArticleModel) mTotalArr.get(position);
            // Articles use the same builder and trailing true argument as the collect list, so
            // both screens show article rows alike.
            convertView= Col_Art_Pro_View.makeViewWithData(thisModel,mContext,convertView,true);
        }
        return convertView;//返回视图
    }

    /**
     * 自定义的回调接口
     */
    public interface CompanyInterface
    {
        void onOrOffBtnClick(int viewId);//点击展开或关闭

        void attentionBtnClick(View thisView);//点击关注按钮，传入按钮的view

        void personBtnClick(PersonModel thisModel);//单击或长按头像，传入相应的person模型

        void projectBtnClick(ProjectModel thisModel);//点击某个项目或项目里的某个人，传入项目模型
    }
}
