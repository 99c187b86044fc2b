/*
 * Base for paged pull-to-refresh list screens. onCreateView inflates the layout from getLayoutId
 * and wires the list's refresh and item-click callbacks to this fragment. It then lets the
 * subclass configure itself through configSomeing and, unless isAutoRefresh returns false, loads
 * page one through downloadListData. Subclasses override downloadListData to fill articleArr. The
 * list may end with the marker string "nomoreinfo", and showEmptyImageV draws a loading, empty or
 * error placeholder while the list has no items.
 */
package com.android.app.digitaling.Customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.digitaling.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public abstract class BaseListFragment extends Fragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

    public String menuid;
    public String otherStr;
    /**
     * Raw list shared with subclasses; it can mix data items with the "nomoreinfo" marker string,
     * so code reading it must not assume one element type.
     */
    public ArrayList articleArr = new ArrayList();

    public PullToRefreshListView listV;
    public ListView sysListV;
    public int currentPage = 1;
    public View baseV;

    private RelativeLayout relLayout;
    private ImageView typeImageV;
    private TextView typeTextV1;
    private TextView typeTextV2;
    public boolean isFirstInit = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseV = inflater.inflate(getLayoutId(), container, false);

        listV = (PullToRefreshListView) baseV.findViewById(R.id.listview);

        relLayout = (RelativeLayout)baseV.findViewById(R.id.emptyimageview);
        typeImageV = (ImageView) baseV.findViewById(R.id.typeimageview);
        typeTextV1 = (TextView) baseV.findViewById(R.id.typetextview1);
        typeTextV2 = (TextView) baseV.findViewById(R.id.typetextview2);

        listV.setOnRefreshListener(this);
        listV.setOnItemClickListener(this);

        sysListV = listV.getRefreshableView();

        // configSomeing runs before the automatic first load, so values a subclass assigns to
        // menuid and otherStr there are the ones the first request uses.
        configSomeing(savedInstanceState);

        if (isAutoRefresh()) {
            downloadListData(menuid,currentPage,otherStr);
        }

        // The back-to-top button is only looked up for the default layout; a subclass that returns
        // another layout id gets no such handler.
        if(getLayoutId() == R.layout.fragment_baselist){
            ImageButton backTopBtn = (ImageButton)baseV.findViewById(R.id.backtopimagebutton);
            backTopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sysListV.setSelection(0);
                }
            });
        }

        return baseV;
    }

    public int getLayoutId() {
        return R.layout.fragment_baselist;
    }

    public abstract void configSomeing(Bundle savedInstanceState);

    public Boolean isAutoRefresh() {
        return true;
    }

    /**
     * When articleArr has items the placeholder is hidden whatever the status. With an empty list,
     * REFRESH shows only the loading text. NORMAL shows the given image and texts, hiding the
     * image when imageResId is 0 and each text when it is null or empty. ERROR shows fixed
     * network-error texts. The typeImageV null check skips all of this for layouts without the
     * placeholder views.
     */
    public void showEmptyImageV(Constant.ReloadStatus status, int imageResId, String title, String detail){
        if (articleArr.size() > 0){
            relLayout.setVisibility(View.GONE);
        } else {
            if (typeImageV != null) {
                relLayout.setVisibility(View.VISIBLE);
                if (status == Constant.ReloadStatus.REFRESH){
                    typeImageV.setVisibility(View.GONE);

                    typeTextV1.setText("数英网");
                    typeTextV1.setVisibility(View.INVISIBLE);

                    typeTextV2.setText("正在加载...");
                    typeTextV2.setVisibility(View.VISIBLE);

                }else  if (status == Constant.ReloadStatus.NORMAL){

                    if(imageResId == 0){
                        typeImageV.setVisibility(View.INVISIBLE);
                    }else {
                        typeImageV.setVisibility(View.VISIBLE);
                        typeImageV.setImageResource(imageResId);
                    }

                    if (detail != null && detail.length() > 0) {
                        typeTextV2.setVisibility(View.VISIBLE);
                        typeTextV2.setText(detail);
                    } else {
                        typeTextV2.setVisibility(View.INVISIBLE);
                    }

                    if (title != null && title.length() > 0) {
                        typeTextV1.setVisibility(View.VISIBLE);
                        typeTextV1.setText(title);
                    } else {
                        typeTextV1.setVisibility(View.INVISIBLE);
                    }
                }
                else if (status == Constant.ReloadStatus.ERROR) {
                    typeImageV.setVisibility(View.GONE);
                    typeTextV1.setVisibility(View.VISIBLE);
                    typeTextV2.setVisibility(View.VISIBLE);

                    typeTextV1.setText("网络错误");
                    typeTextV2.setText("请尝试重新加载");
                }
            }
        }
    }

    public void noMoreInfo() {
        String lastItem ="";
        if (articleArr.size() > 0){
            // Only a String element is cast, so a data object at the end leaves lastItem empty and
            // the marker is added. Example: [a, b] becomes [a, b, "nomoreinfo"], and a second call
            // leaves it unchanged.
            if (articleArr.get(articleArr.size() - 1).getClass() == String.class){
                lastItem = (String) articleArr.get(articleArr.size() - 1);
            }
        }

        if (!lastItem.equals("nomoreinfo")) {
            articleArr.add("nomoreinfo");
        }
    }

    public void removeNoMoreInfo() {
        String lastItem ="";
        if (articleArr.size() > 0){
            if (articleArr.get(articleArr.size() - 1).getClass() == String.class){
                lastItem = (String) articleArr.get(articleArr.size() - 1);
            }
        }

        // Only a trailing marker is removed; one sitting elsewhere in the list stays.
        if (lastItem.equals("nomoreinfo")) {
            articleArr.remove(articleArr.size() - 1);
        }
    }

    protected void downloadListData(String aMenuId,int aPage,String OtherStr) {
        // The base version only shows the loading placeholder, and only while the list is empty,
        // so a reload over existing items keeps them on screen.
        if (articleArr.size() == 0){
            showEmptyImageV(Constant.ReloadStatus.REFRESH, 0, "", "");
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 1 and pull-up increments first, so after two pull-ups the
        // request asks for page 3. Both pass an empty string rather than otherStr.
        currentPage = 1;
        downloadListData(menuid,currentPage,"");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage++;
        downloadListData(menuid,currentPage,"");
    }

}
