/*
 * Builds a settings list of eight fixed rows, chosen only by position. Row 0 is a header showing
 * the app's version name from PackageManager. Rows 1 to 5 share one layout and get their own
 * titles. Rows 6 and 7 each have a layout of their own. Every row is inflated anew on each call,
 * so views from different layouts are never reused for the wrong row.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.app.digitaling.R;

/**
 * 设置页面 --> 不复用cell
 * 使用布局文件代替java代码
 *
 */
public class SettingAdapter extends BaseAdapter {
    private Context mContext;
    
    /**
     * 传入主页面上下文
     * @param context
     */
    public SettingAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // The row count is fixed at eight to match positions 0 to 7 in getView; a position beyond
        // 7 would return convertView unchanged.
        return 8;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (position) {
        case 0:
            // A new view is inflated here and ignores convertView, so the header text is set on a
            // view just built.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_header, null);
            //更改版本号
            TextView versionV = (TextView) convertView.findViewById(R.id.versiontextview); 
            versionV.setText("当前版本号："+getVersion());
            break;
            
        case 1: case 2: case 3: case 4: case 5:
            // All five text rows share this layout and differ only in the title set just below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_cell1, null);
            TextView titleTextV = (TextView) convertView.findViewById(R.id.titletextview);
            
            //赋值
            switch (position) {
            case 1:
                titleTextV.setText("意见反馈");
                break;
            case 2:
                titleTextV.setText("关于数英");
                break;
            case 3:
                titleTextV.setText("合作及联系");
                break;
            case 4:
                titleTextV.setText("设置密码");
                break;
            case 5:
                titleTextV.setText("检查更新");
                break;

            default:
                break;
            }
            break;
            
        case 6:
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_cell2, null);
            break;
        case 7:
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_cell3, null);
            break;

        default:
            break;
        }
        
        return convertView;
    }
    
    //获取当前应用版本号
    private String getVersion(){
        // Reads the version name of this app's own package; if the package lookup throws
        // NameNotFoundException, the fallback label is shown instead.
        String versionname = "";
        try{
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionname = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionname = "版本号未知";
        }
        return versionname;
    }
    
}
