/*
 * Login screen offering email/password sign-in and Sina Weibo or QQ sign-in through ShareSDK.
 * Email login validates the two fields, MD5-hashes the password and calls login. Third-party login
 * receives the user's profile in onComplete, packs it into JSON and posts it in
 * otherAccountVerify. Depending on the server's isSuccess code, that either logs in with returned
 * credentials or opens a follow-up detail screen. A successful login saves the response and
 * credentials through UserManager and finishes the host activity. The view fields are set in
 * onCreateView and read by every later click and callback.
 */
package com.android.app.digitaling.LoginController;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.Customer.LoadingDialog;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;
import com.android.app.digitaling.SubController.DMButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;

public class LoginFragment extends Fragment implements View.OnClickListener,PlatformActionListener {

    /**
     * Root of the inflated layout; addClickListener looks its buttons up in it, so it must be
     * assigned first.
     */
    private View mBaseV;
    private EditText emailEditT;
    private EditText pwEditT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mBaseV = inflater.inflate(R.layout.fragment_login, container, false);

        emailEditT = (EditText)mBaseV.findViewById(R.id.emailedittext);
        pwEditT = (EditText)mBaseV.findViewById(R.id.pwedittext);

        // Stored values prefill the form only when non-empty, leaving the layout's defaults
        // otherwise.
        if (UserManager.getEmail(getActivity()).length() > 0) {
            emailEditT.setText(UserManager.getEmail(getActivity()));
        }

        // The stored unhashed password is put back as plain text, so the login button hashes it
        // exactly like a typed one.
        if (UserManager.getUNMD5(getActivity()).length() > 0) {
            pwEditT.setText(UserManager.getUNMD5(getActivity()));
        }

        addClickListener();

        return mBaseV;
    }

    private void addClickListener(){
        Button registerBtn = (Button) mBaseV.findViewById(R.id.registerbutton);
        registerBtn.setOnClickListener(this);

        Button loginBtn = (Button) mBaseV.findViewById(R.id.loginbutton);
        loginBtn.setOnClickListener(this);

        Button searchPW = (Button) mBaseV.findViewById(R.id.searchpwbutton);
        searchPW.setOnClickListener(this);

        // DMButton exposes its image, text and layout views directly, and they are styled here
        // instead of in the layout.
        DMButton sinaBtn = (DMButton) mBaseV.findViewById(R.id.sinabutton);
        sinaBtn.btnImageV.setImageResource(R.drawable.login_weibo);
        sinaBtn.btnTextV.setText("微博登录");
        sinaBtn.btnTextV.setTextColor(Color.parseColor("#989898"));
        sinaBtn.lay.setBackgroundColor(Color.parseColor("#f0f0f0"));
        sinaBtn.setOnClickListener(this);

        DMButton qqBtn = (DMButton) mBaseV.findViewById(R.id.qqbutton);
        qqBtn.btnImageV.setImageResource(R.drawable.login_qq);
        qqBtn.btnTextV.setText("QQ登录");
        qqBtn.btnTextV.setTextColor(Color.parseColor("#989898"));
        qqBtn.lay.setBackgroundColor(Color.parseColor("#f0f0f0"));
        qqBtn.setOnClickListener(this);
    }

    /**
     * The email passes when splitting on '@' yields at least two parts: "a@b" gives two and
     * passes, "abc" gives one and fails. "a@" also fails, since the trailing empty part is
     * dropped. The password needs at least 6 characters. Only the first failing check shows a
     * toast.
     */
    private Boolean checkEditViewIsLegal() {
        Boolean legal = true;
        String email = emailEditT.getText().toString();
        String passW = pwEditT.getText().toString();
        if (email.split("@").length <= 1) {
            legal = false;
            Toast.makeText(getActivity(), "邮箱不合法", Toast.LENGTH_SHORT).show();
        } else if (passW.length() < 6) {
            legal = false;
            Toast.makeText(getActivity(), "密码长度不够", Toast.LENGTH_SHORT).show();
        }
        return legal;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.registerbutton:{
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.REGISTER_DETAIL);
                startActivity(intent);
            }
            break;
            case R.id.loginbutton:{
                if (checkEditViewIsLegal()) {
                    // Only the MD5 of the typed password is sent; the plain text stays in pwEditT,
                    // and login later stores it.
                    login(emailEditT.getText().toString(), MD5.md5(pwEditT.getText().toString()));
                }
            }
            break;
            case R.id.searchpwbutton:{
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.WEBVIEW_DETAIL);
                intent.putExtra("com.example.appdev.digitaling.WebController.WEB_URL", "http://app.service.example/site/forgot");
                startActivity(intent);
            }
            break;
            case R.id.sinabutton:{
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                // Weibo is set to use SSO and QQ is not. In both cases showUser(null) asks for the
                // current user's profile, which arrives in onComplete.
                sina.SSOSetting(true);
                sina.setPlatformActionListener(this);
                sina.showUser(null);
                sina.removeAccount(true);
            }
            break;
            case R.id.qqbutton:{
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.SSOSetting(false);
                qq.setPlatformActionListener(this);
                qq.showUser(null);
                qq.removeAccount(true);
            }
            break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

        // The branch is chosen by the platform name stored in its PlatformDb, and it fixes both
        // the endpoint and which profile keys are copied.
        PlatformDb platDB = platform.getDb();
        String url = "";
        String type = "";
        JSONObject obj = new JSONObject();
        if (platDB.getPlatformNname().equals(SinaWeibo.NAME)) {
            try {
                obj.put("id", hashMap.get("id").toString());
                obj.put("screen_name",hashMap.get("screen_name").toString());
                obj.put("profile_image_url",hashMap.get("profile_image_url").toString());
                obj.put("avatar_large",hashMap.get("avatar_large").toString());
                obj.put("province",hashMap.get("province").toString());
                obj.put("city",hashMap.get("city").toString());
                obj.put("location",hashMap.get("location").toString());
                // Weibo gender "m" maps to 男, and any other value maps to 女.
                if (hashMap.get("gender").toString().equals("m")) {
                    obj.put("gender","男");
                } else {
                    obj.put("gender","女");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            url = HttpAPI.HOST + HttpAPI.SINA_LOGIN;
            type = SinaWeibo.NAME;
        } else if (platDB.getPlatformNname().equals(QQ.NAME)) {
            try {
                // QQ's id comes from PlatformDb as uid, while the other fields come from the
                // returned profile map.
                obj.put("uid", platDB.getUserId());
                obj.put("figureurl_1",hashMap.get("figureurl_1").toString());
                obj.put("figureurl_2",hashMap.get("figureurl_2").toString());
                obj.put("gender",hashMap.get("gender").toString());
                obj.put("nickname",hashMap.get("nickname").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            url = HttpAPI.HOST + HttpAPI.QQ_LOGIN;
            type = QQ.NAME;
        }
        otherAccountVerify(url, type, obj);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    /**
     * Posts the profile JSON as a string. When isSuccess is 1, the account is already linked: the
     * password field is cleared and login runs with the server's username and password, passed on
     * as the hash without re-hashing. When it is 2, the follow-up screen opens with the avatar,
     * the nickname and the content JSON, and the host activity closes. Any other code does
     * nothing.
     */
    private void otherAccountVerify(String url, final String type, final JSONObject obj) {
        HttpRequest.getInstance(getActivity()).postHttpRequest(url, String.valueOf(obj), new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                JSONObject resJson = new JSONObject(response);
                int isSuccess = Integer.valueOf(resJson.optString("isSuccess"));
                if (isSuccess == 1) {
                    resJson = resJson.getJSONObject("content");
                    // login later saves the field's text as the unhashed password, so clearing it
                    // stops a previously typed password from being stored for this third-party
                    // account.
                    pwEditT.setText("");
                    login(resJson.optString("username"), resJson.optString("password"));
                } else if (isSuccess == 2) {
                    resJson = resJson.getJSONObject("content");
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.OTHERLOGIN_DETAIL);
                    if (type.equals(QQ.NAME)) {
                        // The avatar and nickname keys differ by platform: figureurl_2 and
                        // nickname for QQ, profile_image_url and screen_name for Weibo, matching
                        // what onComplete put in obj.
                        intent.putExtra("com.android.app.digitaling.LoginController.IMGURL_TAG", obj.optString("figureurl_2"));
                        intent.putExtra("com.android.app.digitaling.LoginController.NICKNAME_TAG", obj.optString("nickname"));
                    } else if (type.equals(SinaWeibo.NAME)) {
                        intent.putExtra("com.android.app.digitaling.LoginController.IMGURL_TAG", obj.optString("profile_image_url"));
                        intent.putExtra("com.android.app.digitaling.LoginController.NICKNAME_TAG", obj.optString("screen_name"));
                    }
                    intent.putExtra("com.android.app.digitaling.LoginController.JSONSTR_TAG", String.valueOf(resJson));
                    startActivity(intent);
                    getActivity().finish();

                }
            }

            @Override
            public void failed() {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The loading dialog is shown before the request and hidden on both success and failure.
     * isSuccess is compared as the string "1". On success, the full response, the login flag, the
     * username, the hashed password and the field's current text are saved before the model is
     * packed and the host activity finishes. Any other value clears the login flag and shows a
     * wrong-password toast.
     */
    private void login(String email, String md5PW) {
        LoadingDialog.showLoading(getActivity());
        HttpRequest.getInstance(getActivity()).login(getActivity(), email, md5PW, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                LoadingDialog.hideLoading(getActivity());

                JSONObject obj = new JSONObject(response);

                if (obj.getString("isSuccess").equals("1")) {
                    obj = obj.getJSONObject("content");
                    try {
                        Toast.makeText(getActivity(),"登录成功", Toast.LENGTH_SHORT).show();
                        UserManager.setUserData(getActivity(), response);
                        UserManager.setLoginStatePreferences(getActivity(), true);
                        UserManager.setEmailPreferences(getActivity(), obj.optString("username"));
                        UserManager.setMD5PWPreferences(getActivity(), obj.optString("password"));
                        // Reads the field at response time. After a third-party login it is empty,
                        // because otherAccountVerify cleared it.
                        UserManager.setUNMD5PWPreferences(getActivity(), pwEditT.getText().toString());

                        UserManager.getInstance().packModel(getActivity(), obj);
                        getActivity().finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UserManager.setLoginStatePreferences(getActivity(), false);
                    Toast.makeText(getActivity(), "密码错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failed() {
                // A network failure only hides the dialog and shows no message.
                LoadingDialog.hideLoading(getActivity());
            }
        });
    }
}
