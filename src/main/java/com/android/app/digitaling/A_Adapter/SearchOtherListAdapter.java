/*
 * Turns a mixed search-result list into ListView rows of eight kinds. Each entry in mDatas is
 * either a result model object or a marker string. getItemViewType and getView make the same
 * choice for each entry: the exact class of the entry, and for strings its prefix or exact value.
 * getView passes model rows to the shared row-building views. It builds section titles from "…T"
 * markers, and fills bottom rows or the no-more row from fixed layouts. Since ListView recycles
 * only views of the same type, each marker kind reuses a view that already has its layout.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.app.digitaling.A_CategoryV.Col_Art_Pro_View;
import com.android.app.digitaling.A_CategoryV.Com_Job_View;
import com.android.app.digitaling.A_CategoryV.Person_People_View;
import com.android.app.digitaling.A_CategoryV.Searchtitle_View;
import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.JobModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 *
 */
public class SearchOtherListAdapter extends BaseAdapter {
    protected Context mContext;
    
    /**
     * Holds model objects and marker strings in display order; the constructor replaces this
     * default with the caller's list.
     */
    public List mDatas = new ArrayList();
    
    //设置不同的cell type
    final int VIEW_TYPE_COUNT = 8;
    /**
     * These tags are the values getItemViewType returns and must stay in the range 0 to
     * VIEW_TYPE_COUNT - 1, or ListView's recycler fails.
     */
    final int articleCellTag = 0;    //文章
    final int projectCellTag = 1;    //项目
    final int jobCellTag = 2;        //招聘
    final int personCellTag = 3;     //个人
    final int companyCellTag = 4;    //企业
    final int titleCellTag = 5;      //title
    final int bottomCellTag = 6;     //bottom
    final int nomoreCellTag = 7;     //没有更多信息
    
    
    public SearchOtherListAdapter(Context context, List datas){
        mContext = context;
        mDatas = datas;
    }
    
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry matching no branch falls back to 0, the article type, including strings that
        // match no marker.
        int type = 0;
        
        // The classes are compared with ==, so a subclass of a model does not match and falls
        // through to the default type.
        if (mDatas.get(position).getClass() == ArticleModel.class) {
            type = articleCellTag;
        }
        else if (mDatas.get(position).getClass() == ProjectModel.class) {
            type = projectCellTag;
        }
        else if (mDatas.get(position).getClass() == JobModel.class) {
            type = jobCellTag;
        }
        else if (mDatas.get(position).getClass() == PersonModel.class) {
            type = personCellTag;
        }
        else if (mDatas.get(position).getClass() == CompanyModel.class) {
            type = companyCellTag;
        }
        
        else if (mDatas.get(position).getClass() == String.class) {
            String mstr = (String) mDatas.get(position);
            
            // Title markers are matched by prefix because they may carry a count suffix, for
            // example "jobT_8".
            if (mstr.startsWith("articleT")||mstr.startsWith("projectT")
                    ||mstr.startsWith("jobT")||mstr.startsWith("peopleT")
                    ||mstr.startsWith("companyT")) {
                type = titleCellTag;
            }
            
            // Bottom and no-more markers must match exactly; "articleB" does not start with
            // "articleT", so the two checks never both hit.
            switch (mstr) {
            case "articleB": case "projectB": case "jobB":
            case "peopleB": case "companyB":
                type = bottomCellTag;
                break;
                
            case "nomoreinfo":
                type = nomoreCellTag;
                break;

            default:
                break;
            }
        }
        
        return type;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Follows the same branch order as getItemViewType. Articles and projects share one row
        // builder, and so do people and companies, but each keeps its own view type.
        if (mDatas.get(position).getClass()== ArticleModel.class) {
            //文章
            convertView = Col_Art_Pro_View.makeViewWithData(mDatas.get(position),mContext,convertView,false);
        }
        else if (mDatas.get(position).getClass() == ProjectModel.class) {
            //项目
            convertView = Col_Art_Pro_View.makeViewWithData(mDatas.get(position),mContext,convertView,false);
        }
        else if (mDatas.get(position).getClass() == JobModel.class) {
            //招聘
            convertView = Com_Job_View.makeViewWithData(mDatas.get(position),convertView,mContext);
        }
        else if (mDatas.get(position).getClass() == PersonModel.class) {
            //个人
            convertView = Person_People_View.makeViewWithData(mDatas.get(position),convertView,mContext);
        }
        else if (mDatas.get(position).getClass() == CompanyModel.class) {
            //企业
            convertView = Person_People_View.makeViewWithData(mDatas.get(position),convertView,mContext);
        }
        
        
        else if (mDatas.get(position).getClass() ==  String.class) {
            String mstr = (String) mDatas.get(position);
            String mcount = "";
            
            // The count is the text after the first underscore. For "articleT_12", mcount is "12"
            // and the title reads the article label plus " 12". Without an underscore, the label
            // is followed by an empty count.
            if (mstr.split("_").length>1) {
                mcount = mstr.split("_")[1];
            }
            if(mstr.startsWith("articleT")) {
                //1.title
                convertView = Searchtitle_View.makeViewWithData("相关文章 "+mcount, convertView, mContext);
            }
            else if(mstr.startsWith("projectT")) {
                //2.title
                convertView = Searchtitle_View.makeViewWithData("相关项目 "+mcount, convertView, mContext);
            }
            else if(mstr.startsWith("jobT")) {
                //3.title
                convertView = Searchtitle_View.makeViewWithData("相关招聘 "+mcount, convertView, mContext);
            }
            else if(mstr.startsWith("peopleT")) {
                //4.title
                convertView = Searchtitle_View.makeViewWithData("相关的人 "+mcount, convertView, mContext);
            }
            else if(mstr.startsWith("companyT")) {
                //5.title
                convertView = Searchtitle_View.makeViewWithData("相关企业 "+mcount, convertView, mContext);
            }
            
            // Maps the exact marker to a small code: 0 to 4 for the five section bottoms and 5 for
            // "nomoreinfo". Any other string keeps -1 and adds no layout here.
            int texttag = -1;
            
            switch (mstr) {
            case "articleB":
                texttag = 0;
                break;
            case "projectB":
                texttag = 1;
                break;
            case "jobB":
                texttag = 2;
                break;
            case "peopleB":
                texttag = 3;
                break;
            case "companyB":
                texttag = 4;
                break;
                
            case "nomoreinfo":
                texttag = 5;
                break;

            default:
                break;
            }
            
            switch (texttag) {
            case 0:    //文章
            case 1:    //项目
            case 2:    //招聘
            case 3:    //个人
            case 4:    //企业
                //6.bottom
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottom, null);
                }
                break;
            case 5:    //nomoreinfo
                //7.nomoreinfo
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_nomore, null);
                }
                break;
            default:
                break;
            }
            
        }
        
        return convertView;
    }
    
    

}
