/*
 * Builds a horizontal, scrollable row of icon tabs from SubMenuModel entries. makeScrollBtn must
 * run before any click: it creates one DMButton per entry, colours the selected one and schedules
 * a scroll that brings it into view. onClick repaints every tab, highlights the clicked one and
 * reports its index and model to the ScrollBtnInterface given to makeScrollBtn.
 */
package com.android.app.digitaling.SubController;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.app.digitaling.A_Model.SubMenuModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

public class DMScrollButton extends FrameLayout implements View.OnClickListener{

    /**
     * Buttons in menu order, so each button's tag index matches its position here and in
     * mModelArr.
     */
    ArrayList<View> viewArr = new ArrayList<>(); //tab的所有item

    private List mModelArr; //tab的item的模型数组
    private int mCurrentSelect; //tab的item的当前选中的item

    private ScrollBtnInterface mInterface;

    private Context mContext;

    private View baseV;
    private HorizontalScrollView scrollView;
    int normalColor;
    int selectColor;

    // 滚动到当前选中的 item
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tab is 80 dp wide, so the offset is the selected index times 80 dp. Index 3
            // scrolls to 240 dp in pixels.
            scrollView.smoothScrollTo(Constant.dip2px(mContext , 80 * mCurrentSelect ), 0);
        }
    };

    public DMScrollButton(Context context) {
        super(context);
        mContext = context;

        // Inflated with this as root, so the scroll view and its inner layout become children of
        // this frame.
        baseV  = LayoutInflater.from(context).inflate(R.layout.fragment_subprodetail_title , this);

        scrollView = baseV.findViewById(R.id.scrollview);
    }

    /**
     * 生成 tab 的函数
     * @param menuList 元素为 SubMenuModel 模型的 数组
     * @param type 颜色模式
     * @param currentSelect 当前是选在第几个item
     * @param SInterface 点击回调
     */
    public void makeScrollBtn(List menuList , int type , int currentSelect , ScrollBtnInterface SInterface){
        viewArr.clear();
        mInterface = SInterface;
        mModelArr  = menuList;
        mCurrentSelect = currentSelect;

        LinearLayout lay = baseV.findViewById(R.id.linearlayout);
        for (int i = 0 ; i < menuList.size() ; i ++){
            SubMenuModel model = (SubMenuModel) menuList.get(i);

            DMButton btn = new DMButton(mContext , null);
            // The boxed index is stored as the tag and read back in onClick to find the matching
            // model.
            btn.setTag(i);
            btn.setText(model.getSubMenuName());
            btn.setTextColor(Color.parseColor("#777777"));

            // The icon URL is built from the menu id, so each tab's image follows its id.
            Constant.bindImage(btn.btnImageV , HttpAPI.getIconWith("menu" ,model.getMenuId()),true);

            // Each tab is 80 by 75 dp; the 80 dp width is the same step that scrollRunnable uses.
            RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,RelativeLayout.LayoutParams.MATCH_PARENT);
            pa.height = Constant.dip2px(mContext,75);
            pa.width = Constant.dip2px(mContext, 80);
            btn.setLayoutParams(pa);

            lay.addView(btn);

            btn.setOnClickListener(this);

            viewArr.add(btn);

            // Type 1 gives dark colours and type 2 light ones. Any other type leaves normalColor
            // and selectColor as they were. The same values are assigned on every pass of the
            // loop.
            if (type == 1){ // 外观模式为 黑色
                normalColor = Color.parseColor("#343434");
                selectColor = Color.parseColor("#111111");
            }
            else if (type == 2){ //外观模式为 白色
                normalColor = Color.WHITE;
                selectColor = Color.parseColor("#f0f0f0");
            }

            // A currentSelect outside 0 to size-1 leaves every tab in the normal colour.
            if (i == currentSelect){
                btn.setBGColor(selectColor);
            }
            else {
                btn.setBGColor(normalColor);
            }
        }

        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.MATCH_PARENT);
        // The inner layout is fixed at 640 dp, the width of eight 80 dp tabs.
        pa.width = Constant.dip2px(mContext , 640);
        lay.setLayoutParams(pa);
        // Posted rather than run directly, so the scroll happens after layout, once the scroll
        // view has measured its children.
        scrollView.post(scrollRunnable);
    }

    @Override
    public void onClick(View v) {
        DMButton button = (DMButton) v;
        for ( int i = 0 ; i < viewArr.size() ; i ++){
            DMButton btn = (DMButton) viewArr.get(i);
            btn.setBGColor(normalColor);
        }

        button.setBGColor(selectColor);

        // The tag set in makeScrollBtn is an Integer, and this cast unboxes it to index both
        // lists.
        int index = (int)v.getTag();
        mInterface.btnClick(index , (SubMenuModel) mModelArr.get(index));
    }

    //--------------------------------------------
    //                  接口
    //--------------------------------------------

    public interface ScrollBtnInterface {
        public void btnClick(int index ,SubMenuModel model);
    }
}
