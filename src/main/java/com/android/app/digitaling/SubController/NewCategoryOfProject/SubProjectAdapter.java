/*
 * Renders one flat list whose entries are either String markers, for section headers and footers,
 * or ArrayList rows whose first element's class decides the cell. getItemViewType turns each entry
 * into a type from 0 to 6, and getViewTypeCount reports 7, so ListView recycles views only between
 * cells of the same kind. getView builds or refills the matching cell and forwards taps to a
 * SubProjectInterface supplied by the caller. A row of SubMenuModel becomes a strip of title
 * buttons when the next entry is also an ArrayList, and a three-column category grid otherwise.
 */
package com.android.app.digitaling.SubController.NewCategoryOfProject;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.app.digitaling.A_CategoryV.Person_Pro_View;
import com.android.app.digitaling.A_CategoryV.Sub_ProjectTop_View;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.A_Model.SubMenuModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.R;
import com.android.app.digitaling.SubController.DMButton;

import java.util.ArrayList;
import java.util.List;

import me.dreamheart.autoscalinglayout.ASLinearLayout;

public class SubProjectAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Public, so a caller can swap the data and then notify. Its elements must be Strings or
     * ArrayLists, because other classes fall through to type 0.
     */
    public List mTotalArr;
    private SubProjectInterface mInterface;

    public SubProjectAdapter(Context context, List totalArr, SubProjectInterface PInterface)
    {
        mContext = context;
        this.mTotalArr = totalArr;
        mInterface = PInterface;
    }

    @Override
    public int getCount() {
        return mTotalArr.size();
    }

    public int getItemViewType(int position)
    {
        // Unknown markers and entries of any other class keep the default of 0.
        int ItemType = 0;
        if (mTotalArr.get(position).getClass() == String.class)
        {
            String str = (String)mTotalArr.get(position);
            switch (str)
            {
                case "newProjectTop":
                case "personTop":
                case "weekProjectTop":
                case "companyTop":
                    ItemType = 0;
                    break;
                case "newProjectBottom":
                case "personBottom":
                case "weekProjectBottom":
                case "companyBottom":
                    ItemType = 1;
                    break;
            }
        }
        else if (mTotalArr.get(position).getClass() == ArrayList.class)
        {
            List subArr = (List)mTotalArr.get(position);
            // A row must hold at least one element, because its first element is read to choose
            // the type.
            if (subArr.get(0).getClass() == SubMenuModel.class)
            {
                // A SubMenuModel row needs an entry after it; the class of that next entry decides
                // between the title strip (2) and the category grid (3).
                if (mTotalArr.get(position +1).getClass() == ArrayList.class)
                {
                    ItemType = 2;
                }
                else
                {
                    ItemType = 3;
                }
            }
            else if (subArr.get(0).getClass() == ProjectModel.class)
            {
                ItemType = 4;
            }
            else if (subArr.get(0).getClass() == PersonModel.class)
            {
                ItemType = 5;
            }
            else if (subArr.get(0).getClass() == CompanyModel.class)
            {
                ItemType = 6;
            }
        }
        return ItemType;
    }

    public int getViewTypeCount()
    {
        // Types run from 0 to 6, and ListView needs each value from getItemViewType to be below
        // this count.
        return 7;
    }

    @Override
    public Object getItem(int position) {
        return mTotalArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the item id, so ids are not stable when the data is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 0. 这种topCell
        if (mTotalArr.get(position).getClass() == String.class)
        {
            String str = (String)mTotalArr.get(position);
            switch (str)
            {
                // Header markers build their view through Sub_ProjectTop_View with a fixed section
                // title, passing convertView along.
                case "newProjectTop":
                    convertView = Sub_ProjectTop_View.makeViewWithData("最新收录的项目",convertView,mContext);
                    break;
                // All four footer markers inflate the same layout and have nothing to bind, so a
                // recycled view of type 1 is returned as it is.
                case "newProjectBottom":
                {
                    if (convertView == null)
                    {
                        convertView =  LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottom,null);
                    }
                }
                    break;
                case "personTop":
                    convertView = Sub_ProjectTop_View.makeViewWithData("项目达人",convertView,mContext);
                    break;
                case "personBottom":
                {
                    if (convertView == null)
                    {
                        convertView =  LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottom,null);
                    }
                }
                    break;
                case "weekProjectTop":
                    convertView = Sub_ProjectTop_View.makeViewWithData("每周项目精选",convertView,mContext);
                    break;
                case "weekProjectBottom":
                {
                    if (convertView == null)
                    {
                        convertView =  LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottom,null);
                    }
                }
                    break;

                case "companyTop":
                    convertView = Sub_ProjectTop_View.makeViewWithData("热门企业",convertView,mContext);
                    break;
                case "companyBottom":
                {
                    if (convertView == null)
                    {
                        convertView =  LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_bottom,null);
                    }
                }
                    break;
            }
        }

        else if (mTotalArr.get(position).getClass() == ArrayList.class)
        {
            List subArr = (List)mTotalArr.get(position);

            // 2. 转化为SubMenuModel
            if (subArr.get(0).getClass() == SubMenuModel.class)
            {
                // 2. 判断 标题按钮  还是分类按钮，通过判断position的下一个有没有

                if (mTotalArr.get(position +1).getClass() == ArrayList.class)
                {
                    // 1. 创建 标题按钮
                    if (convertView == null)
                    {
                        convertView =  LayoutInflater.from(mContext).inflate(R.layout.fragment_subproject_titlecell,null);
                    }
                        ASLinearLayout lay = (ASLinearLayout)convertView.findViewById(R.id.linearlayout);
                        // A recycled cell still holds the previous row's buttons, so they are
                        // removed before the new ones are added.
                        lay.removeAllViews();

                        for (int n = 0; n < subArr.size(); n++)
                        {
                            final SubMenuModel model = (SubMenuModel)subArr.get(n);
                            DMButton btn = new DMButton(mContext,null);
                            btn.setText(model.getSubMenuName());
                            Constant.bindImage(btn.btnImageV, HttpAPI.getIconWith("menu", model.getMenuId()), true);

                            RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                            pa.height = Constant.dip2px(mContext,75);
                            // Each title button is 80 dp wide and 75 dp tall and is appended in
                            // row order.
                            pa.width = Constant.dip2px(mContext,80);
                            btn.setLayoutParams(pa);
                            lay.addView(btn);

                            final int finalN = n;
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The callback gets the button's index within this row along
                                    // with its menu model.
                                    mInterface.titleBtnClick(finalN,model);
                                }
                            });
                        }
                }
                else
                {
                    if (convertView == null)
                    {
                        convertView =  LayoutInflater.from(mContext).inflate(R.layout.fragment_subproject_categorycell,null);
                    }
                        RelativeLayout lay = (RelativeLayout)convertView.findViewById(R.id.relativelayout);
                        // The grid's buttons are placed by margins inside a RelativeLayout, so
                        // stale buttons must be removed before the new ones are laid out.
                        lay.removeAllViews();

                        for (int n = 0; n < subArr.size(); n++)
                        {
                            final SubMenuModel model = (SubMenuModel)subArr.get(n);
                            DMButton btn = new DMButton(mContext,null);
                            btn.setBGColor(Color.WHITE);
                            btn.setTextColor(Color.parseColor("#777777"));
                            btn.setText(model.getSubMenuName());
                            Constant.bindImage(btn.btnImageV, HttpAPI.getIconWith("menu", model.getMenuId()), true);

                            RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                            pa.height = Constant.dip2px(mContext,75);
                            pa.width = Constant.dip2px(mContext,106);
                            // The grid has three columns of 106×75 dp cells with a 1 dp gap. For n
                            // = 4 the column is 4 % 3 = 1 and the row is 4 / 3 = 1, so the left
                            // margin is 106 + 1 dp and the top margin is 75 + 1 dp, each converted
                            // to px separately.
                            pa.setMargins(n % 3 * (Constant.dip2px(mContext,106) + Constant.dip2px(mContext,1)), n/3 * (Constant.dip2px(mContext,75) + Constant.dip2px(mContext,1)), 0 ,0);
                            btn.setLayoutParams(pa);
                            lay.addView(btn);
                            // 如果是最后一个，那么就要设置其背景颜色；
                            if (n == subArr.size() -1)
                            {
                                // Only the last button in the grid gets the grey background, which
                                // replaces the white one set above.
                                btn.setBGColor(Color.parseColor("#f0f0f0"));
                            }
                            final int finalN = n;
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mInterface.categoryBrnClick(finalN,model);
                                }
                            });
                        }
                }
            }
            // 3. 转化为ProjectModel
            else if (subArr.get(0).getClass() == ProjectModel.class)
            {
                // Project rows are built by Person_Pro_View, which is given the interface and the
                // "subcompany" tag.
                convertView = Person_Pro_View.makeViewWithData(subArr,convertView,mContext,mInterface,"subcompany");
            }

            // 4. 转化为PersonModel
            else if (subArr.get(0).getClass() == PersonModel.class)
            {
                // Person rows inflate a fresh layout on every call rather than reusing
                // convertView.
                convertView =  LayoutInflater.from(mContext).inflate(R.layout.fragment_subproject_peoplecell,null);
                RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.relativelayout);
                layout.removeAllViews();

                for (int n = 0; n < subArr.size(); n++)
                {
                    final PersonModel model = (PersonModel)subArr.get(n);
                    ImageView imggeV = new ImageView(mContext);

                    RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                    para.height = Constant.dip2px(mContext,52);
                    para.width = Constant.dip2px(mContext,52);
                    // Avatars sit six to a row, 52 dp square on a 53 dp pitch, with a 2 dp left
                    // inset. For n = 7 the column is 1 and the row is 1, giving a left margin of
                    // 53 + 2 dp and a top margin of 53 dp.
                    para.setMargins(n % 6 * Constant.dip2px(mContext,53)+Constant.dip2px(mContext,2),n / 6 * Constant.dip2px(mContext,53),0,0);
                    imggeV.setLayoutParams(para);

                    imggeV.setScaleType(ImageView.ScaleType.FIT_XY);
                    layout.addView(imggeV);
                    Constant.bindImage(imggeV, model.getAvatar_100(),true);

                    imggeV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mInterface.peopleBtnClick(model);
                        }
                    });
                }
            }

            // 5. 转化为CompanyModel
            else if (subArr.get(0).getClass() == CompanyModel.class)
            {
                convertView =  LayoutInflater.from(mContext).inflate(R.layout.fragment_subproject_peoplecell,null);
                RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.relativelayout);
                layout.removeAllViews();

                for (int n = 0; n < subArr.size(); n++)
                {
                    final CompanyModel model = (CompanyModel)subArr.get(n);
                    ImageView imggeV = new ImageView(mContext);

                    RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                    para.height = Constant.dip2px(mContext,68);
                    para.width = Constant.dip2px(mContext,68);
                    // Company logos sit four to a row, 68 dp square on a 78 dp pitch, inset 10 dp
                    // on both axes. For n = 5 the column is 1 and the row is 1, so both margins
                    // are 78 + 10 = 88 dp.
                    para.setMargins(n % 4 * Constant.dip2px(mContext,78)+Constant.dip2px(mContext,10),n / 4 * Constant.dip2px(mContext,78)+Constant.dip2px(mContext,10),0,0);
                    imggeV.setLayoutParams(para);

                    imggeV.setScaleType(ImageView.ScaleType.FIT_XY);
                    layout.addView(imggeV);
                    Constant.bindImage(imggeV, model.getAvatar_100(),true);

                    imggeV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mInterface.companyBtnClick(model);
                        }
                    });
                }
            }
        }

        // An unrecognized marker returns the passed-in convertView unchanged.
        return convertView;
    }

    /**
     * Receives the taps made on this adapter's cells. Title and category taps carry the button's
     * index within its row, and the other methods carry the tapped model.
     */
    public interface SubProjectInterface
    {
        public void titleBtnClick(int n, SubMenuModel model);
        public void categoryBrnClick(int n, SubMenuModel model);
        public void projectBtnClick(ProjectModel p);
        public void peopleBtnClick(PersonModel p);
        public void companyBtnClick(CompanyModel c);
    }
}
