/*
 * Shows the settings list and handles each row tap by its position. Rows 1 to 3 open fixed web
 * pages inside DetailActivity, row 4 opens the password reset screen, row 5 starts an update
 * check, and row 6 sends a logout request. On a successful logout the stored user details and
 * login flag are cleared, a result is handed back, and the host activity is closed.
 */
package com.android.app.digitaling.SettingController;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Adapter.SettingAdapter;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_UpdateApp.UpdateApp;
import com.android.app.digitaling.Customer.LoadingDialog;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;
import com.umeng.message.PushAgent;

import org.json.JSONException;

public class SettingFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View baseV;
    ListView listV;
    /**
     * Holds the UpdateApp created on the latest tap of the update row; each tap replaces it.
     */
    private UpdateApp updateApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseV = inflater.inflate(R.layout.fragment_setting, container, false);
        listV = (ListView) baseV.findViewById(R.id.listview);
        configListV();
        return baseV;
    }

    private void configListV() {
        // The adapter decides which row sits at which position, and onItemClick depends on that
        // order.
        SettingAdapter adapter = new SettingAdapter(getActivity());
        listV.setAdapter(adapter);

        listV.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 1) {//意见反馈
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            // Each web row reuses the generic web view screen and differs only in the URL extra.
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.WEBVIEW_DETAIL);
            intent.putExtra("com.example.appdev.digitaling.WebController.WEB_URL", "http://app.service.example/site/feedback");
            startActivity(intent);
        } else if (position == 2) {//关于我们
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.WEBVIEW_DETAIL);
            intent.putExtra("com.example.appdev.digitaling.WebController.WEB_URL", "http://app.service.example/site/about");
            startActivity(intent);
        } else if (position == 3) {//联系我们
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.WEBVIEW_DETAIL);
            intent.putExtra("com.example.appdev.digitaling.WebController.WEB_URL", "http://app.service.example/site/contact");
            startActivity(intent);
        } else if (position == 4) {
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.RESETPW_DETAL);
            startActivity(intent);
        } else if (position == 5) {//检查更新
            updateApp = new UpdateApp();
            updateApp.checkUpdate(getActivity(), false);
        } else if (position == 6) {//退出登录
            // The loading dialog stays up until the request either succeeds or fails.
            String url = HttpAPI.HOST + HttpAPI.LOGOUT_URL;
            LoadingDialog.showLoading(getActivity());
            HttpRequest.getInstance(getActivity()).getHttpRequest(url, new HttpInterface() {
                @Override
                public void success(String response, String currentURL) throws JSONException {
                    LoadingDialog.hideLoading(getActivity());
                    // Replaces the push alias so this device no longer carries the logged-out
                    // user's alias.
                    PushAgent.getInstance(getContext()).setAlias("observernull", "digitaling");
                    UserManager manager = UserManager.getInstance();
                    // Clears the in-memory user fields, the saved user data and the login flag, so
                    // later reads of UserManager see a logged-out state.
                    manager.setuId("");
                    manager.setNickname("");
                    manager.setPassword("");
                    manager.setUsername("");
                    manager.setUserType("");
                    UserManager.setUserData(getActivity(), "");
                    UserManager.setLoginStatePreferences(getActivity(), false);

                    Intent intent = new Intent();
                    intent.putExtra("name", "selectIndex0");
                    // Hands result code 7 with the name extra to whichever activity started this
                    // one, then closes the host activity.
                    getActivity().setResult(7, intent);
                    getActivity().finish();
                }

                @Override
                public void failed() {
                    // On failure only the dialog is dismissed; the user stays logged in and the
                    // screen stays open.
                    LoadingDialog.hideLoading(getActivity());
                }
            });
        }
    }
}
