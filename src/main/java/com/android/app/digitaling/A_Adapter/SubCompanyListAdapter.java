/*
 * Shows branch companies grouped under four regions in one ListView. Each region has a title
 * marker string, a company row and a bottom marker string in mDatas. The constructor takes the
 * region company lists from fixed indices, and these are reused on every bind. getItemViewType and
 * getView both choose, from a region list's size, between a "load more" bottom and a "no more"
 * bottom. Company rows go to a shared row builder with the SubCompanyInterface callback for taps.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.app.digitaling.A_CategoryV.PersonOrCompany_View;
import com.android.app.digitaling.R;

import java.util.List;

/**
 * 分公司页面 --> 四个地区公用一个adapter
 *
 */
public class SubCompanyListAdapter extends BaseAdapter {
    protected Context mContext;
    private SubCompanyInterface thisInterface;
    
    /**
     * Mixes marker strings, which are looked up in the switches below, with List entries that are
     * drawn as company rows.
     */
    public List mDatas;
    
    /**
     * These hold the List objects found in mDatas at indices 1, 4, 7 and 10. Their current size
     * decides each region's bottom cell at every bind.
     */
    private List bjArr;
    private List shArr;
    private List gzArr;
    private List qtArr;
    
    /**
     * The four tags 0 to 3 returned by getItemViewType must stay below VIEW_TYPE_COUNT.
     */
    final int VIEW_TYPE_COUNT = 4;
    final int mTitleCellTag = 0; //title
    final int bottomCellTag = 1; //有加载更多
    final int bottomnullTag = 2; //无更多信息
    final int companyCellTag = 3; //公司 cell
    
    //各地区底部cell的标识
    final static public String BEIJING = "beijing";
    final static public String SHANGHAI = "shanghai";
    final static public String GUANGZHOU = "guangzhou";
    final static public String QITA = "qita"; //其他
    
    //各地区标题cell的标识
    final static public String BEIJING_T = "beijingtop";
    final static public String SHANGHAI_T = "shanghaitop";
    final static public String GUANGZHOU_T = "guangzhoutop";
    final static public String QITA_T = "qitatop"; //其他
    
    /**
     * 传入上下文
     * @param context
     * @param datas   数据源全体（List类型）
     * @param self    公司点击回调
     */
    public SubCompanyListAdapter(Context context, List datas, SubCompanyInterface self){
        mContext = context;
        // mDatas must hold at least eleven entries, with Lists at indices 1, 4, 7 and 10.
        // Otherwise the calls below throw an IndexOutOfBoundsException or a ClassCastException.
        mDatas = datas;
        
        bjArr = (List)mDatas.get(1);
        shArr = (List)mDatas.get(4);
        gzArr = (List)mDatas.get(7);
        qtArr = (List)mDatas.get(10);
        
        thisInterface = self;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        
        // Every non-String entry counts as a company row, whatever its class.
        if (mDatas.get(position).getClass() == String.class) { //title / bottom
            String mstr = (String) mDatas.get(position);
            
            int page = 0;
            
            switch (mstr) {
            case BEIJING_T: case SHANGHAI_T: case GUANGZHOU_T: case QITA_T:
                //【title】title
                type = mTitleCellTag;
                break;
            case BEIJING:
                //【bottom】bottom判断
                page = (bjArr.size()%15>0?1:0)+(bjArr.size()/15);
                if (bjArr.size() >= page*15) {
                    type = bottomCellTag;
                }else {
                    type = bottomnullTag;
                }
                break;
            case SHANGHAI:
                //【bottom】bottom判断
                page = (shArr.size()%15>0?1:0)+(shArr.size()/15);
                if (shArr.size() >= page*15) {
                    type = bottomCellTag;
                }else {
                    type = bottomnullTag;
                }
                break;
            case GUANGZHOU:
                //【bottom】bottom判断
                page = (gzArr.size()%15>0?1:0)+(gzArr.size()/15);
                if (gzArr.size() >= page*15) {
                    type = bottomCellTag;
                }else {
                    type = bottomnullTag;
                }
                break;
            case QITA:
                //【bottom】bottom判断
                page = (qtArr.size()%15>0?1:0)+(qtArr.size()/15);
                if (qtArr.size() >= page*15) {
                    type = bottomCellTag;
                }else {
                    type = bottomnullTag;
                }
                break;
                
            default:
                break;
            }
        }
        else { //公司
            type = companyCellTag;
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
        
        // Uses the same String check and the same size rule as getItemViewType, so a recycled
        // convertView already has the layout matching its type. Non-String entries are cast to
        // List and drawn by the shared company row builder, tagged "subCompany".
        if (mDatas.get(position).getClass() ==  String.class) {
            String mstr = (String) mDatas.get(position);
            int page = 0;
            
            switch (mstr) {
            case BEIJING_T: case SHANGHAI_T: case GUANGZHOU_T: case QITA_T:
                //【title】title
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_mtitle, null);
                }
                
                TextView titleTextV = (TextView) convertView.findViewById(R.id.titletextview);
                View topGrayV = convertView.findViewById(R.id.topgrayview);
                // The grey strip is hidden on every bind, so recycled title views stay hidden as
                // well.
                topGrayV.setVisibility(View.GONE);
                                
                //赋值
                switch (mstr) {
                case BEIJING_T:
                    titleTextV.setText("北京");
                    break;
                case SHANGHAI_T:
                    titleTextV.setText("上海");
                    break;
                case GUANGZHOU_T:
                    titleTextV.setText("广州");
                    break;
                case QITA_T:
                    titleTextV.setText("其他");
                    break;

                default:
                    break;
                }
                
                break;
                
            case BEIJING:
                //【bottom】bottom判断
                page = (bjArr.size()%15>0?1:0)+(bjArr.size()/15);
                // The layout is only inflated when convertView is null. A recycled view already
                // holds this layout, because getItemViewType applies the same size test.
                if (bjArr.size() >= page*15) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottom, null);
                    }
                }else {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottonnull, null);
                    }
                }
                
                break;
            case SHANGHAI:
                //【bottom】bottom判断
                page = (shArr.size()%15>0?1:0)+(shArr.size()/15);
                if (shArr.size() >= page*15) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottom, null);
                    }
                }else {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottonnull, null);
                    }
                }
                
                break;
            case GUANGZHOU:
                //【bottom】bottom判断
                page = (gzArr.size()%15>0?1:0)+(gzArr.size()/15);
                if (gzArr.size() >= page*15) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottom, null);
                    }
                }else {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottonnull, null);
                    }
                }
                
                break;
            case QITA:
                //【bottom】bottom判断
                page = (qtArr.size()%15>0?1:0)+(qtArr.size()/15);
                if (qtArr.size() >= page*15) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottom, null);
                    }
                }else {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottonnull, null);
                    }
                }
                
                break;
                
            default:
                break;
            }
            
        }
        
        else {
            //公司
            convertView = PersonOrCompany_View.makeViewWithData((List)mDatas.get(position), convertView,mContext,thisInterface,"subCompany");
            
        }
        
        return convertView;
    }
    
    /**
     * 公司点击回调
     *
     */
    public interface SubCompanyInterface {
        /**
         * Takes the id of the tapped company; the implementation is passed down to each company
         * row through PersonOrCompany_View.
         */
        public void companyClick (String companyId);
    }

}
