/*
 * Registers a new account and then signs in with it. The register button first requires the
 * agreement checkbox, then checks the input locally. After that it chains three requests:
 * checkEmailIsRegister asks whether the email is free, register creates the account, and login
 * fetches the user record that registration does not return. A loading dialog is shown at the
 * start of register and hidden on every later exit path; a successful login saves the user data
 * through UserManager and opens the profile-completion screen. The other button opens the service
 * agreement page.
 */
package com.android.app.digitaling.LoginController;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.Customer.LoadingDialog;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;

public class RegisterFragment extends Fragment implements View.OnClickListener {

    private View mBaseV;

    private EditText nickNameEditT;
    private EditText emailEditT;
    private EditText pwEditT;
    private CheckBox mCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseV = inflater.inflate(R.layout.fragment_register, container, false);

        nickNameEditT = (EditText)mBaseV.findViewById(R.id.nicknameeditview);
        emailEditT = (EditText)mBaseV.findViewById(R.id.emailedittext);
        pwEditT = (EditText)mBaseV.findViewById(R.id.passwordeditview);

        addClickListener();

        return mBaseV;
    }

    private void addClickListener() {
        Button registerBtn = (Button)mBaseV.findViewById(R.id.registerbutton);
        registerBtn.setOnClickListener(this);

        Button negotiateBtn = (Button)mBaseV.findViewById(R.id.negotiatebutton);
        negotiateBtn.setOnClickListener(this);

        mCheckBox = (CheckBox)mBaseV.findViewById(R.id.checkbox);
        // The listener does nothing; the checkbox is only read through isChecked when register is
        // pressed.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            }
        });
    }

    // 验证输入内容是否合法
    private Boolean checkEditViewIsLegal() {

        Boolean legal = true;

        String nickname = nickNameEditT.getText().toString();
        String email = emailEditT.getText().toString();
        String passW = pwEditT.getText().toString();

        // The nickname must be 2 to 16 characters long, counted as Java chars.
        if (nickname.length() < 2 || nickname.length() > 16) {
            Toast.makeText(getActivity(), "昵称不合法", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only checks for text on both sides of an "@". "a@b" splits into two parts and passes,
        // while "abc" gives one part. "abc@" also gives one part, because split drops trailing
        // empty strings. "@b" passes.
        String[] email_s = email.split("@");
        if (email_s.length <= 1) {
            Toast.makeText(getActivity(), "邮箱不合法", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Six characters is the minimum; no upper limit is checked here.
        if (passW.length() < 6) {
            Toast.makeText(getActivity(), "密码长度不够", Toast.LENGTH_SHORT).show();
            return false;
        }

        return legal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registerbutton:
                // The agreement is checked before the fields, so an unchecked box shows its toast
                // even when the input is invalid.
                if (mCheckBox.isChecked()) {
                    if (checkEditViewIsLegal()) {
                        checkEmailIsRegister();
                    }
                } else {
                    Toast.makeText(this.getContext(), "未同意数英平台服务协议", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.negotiatebutton: {
                Intent n = new Intent(this.getActivity(), DetailActivity.class);
                // DetailActivity reads the display type and the URL from extras under these keys
                // to show the agreement page.
                n.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.WEBVIEW_DETAIL);
                n.putExtra("com.example.appdev.digitaling.WebController.WEB_URL", "http://app.service.example/site/protocol");
                startActivity(n);
                break;
            }
        }
    }

    // 检查邮箱是否被注册
    private void checkEmailIsRegister() {

        JSONObject obj = new JSONObject();
        try {
            // A put failure is only logged, and the request is then sent with whatever the object
            // holds.
            obj.put("username", emailEditT.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = obj.toString();
        String url = HttpAPI.HOST + HttpAPI.CHECK_EMAIL;

        HttpRequest.getInstance(this.getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
            @Override
            public void success(String jsonStr, String currentURL) throws JSONException {

                // Here isSuccess "1" means the email is not yet taken, so registration goes ahead;
                // any other value is reported as already registered. A missing isSuccess key
                // throws out of success(), and neither branch runs.
                if ((new JSONObject(jsonStr)).getString("isSuccess").equals("1")) {
					// 注册
                    register();
                } else {
                    Toast.makeText(getActivity(), "该邮箱已经被注册", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failed() {

            }
        });
    }

    private void register() {

        // The dialog stays visible until login finishes or a request fails or is refused.
        LoadingDialog.showLoading(getActivity());

        JSONObject obj = new JSONObject();
        try {
            obj.put("nickname", nickNameEditT.getText().toString());
            obj.put("username", emailEditT.getText().toString());
            // The email doubles as the username, which is also what login sends later.
            obj.put("email", emailEditT.getText().toString());
            obj.put("password", pwEditT.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = obj.toString();
        String url = HttpAPI.HOST + HttpAPI.REGISTER_URL;

        HttpRequest.getInstance(this.getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
            @Override
            public void success(String jsonStr, String currentURL) throws JSONException {

                if ((new JSONObject(jsonStr)).getString("isSuccess").equals("1")) {
                    // The dialog is left open so it covers the follow-up login request.
                    login();
                } else {
                    LoadingDialog.hideLoading(getActivity());
                    Toast.makeText(getActivity(), "注册失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failed() {
                // Hides the dialog without showing any message.
                LoadingDialog.hideLoading(getActivity());
            }
        });
    }

    private void login() {

        // 注册后没有用户信息，需要调取登录进行获取
        String email = emailEditT.getText().toString();
        // The password is sent to login as an MD5 hash. The typed plain text is read again below
        // for setUNMD5PWPreferences.
        String md5PW = MD5.md5(pwEditT.getText().toString());

        HttpRequest.getInstance(this.getActivity()).login(getActivity(), email, md5PW, new HttpInterface() {
            @Override
            public void success(String jsonStr, String currentURL) throws JSONException {

                LoadingDialog.hideLoading(getActivity());

                JSONObject obj = new JSONObject(jsonStr);
                if (obj.getString("isSuccess").equals("1")) {

                    obj = obj.getJSONObject("content");

                    try {
                        // Stores the whole response, then the login flag, then the username and
                        // password taken from content, and finally the typed plain password.
                        UserManager.setUserData(getActivity(), jsonStr);
                        UserManager.setLoginStatePreferences(getActivity(), true);
                        UserManager.setEmailPreferences(getActivity(), obj.optString("username"));
                        UserManager.setMD5PWPreferences(getActivity(), obj.optString("password"));
                        UserManager.setUNMD5PWPreferences(getActivity(), pwEditT.getText().toString());

                        UserManager.getInstance().packModel(getActivity(), obj);

                        Intent n = new Intent(getActivity(), DetailActivity.class);
                        n.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERFECT_DETAIL);
                        startActivity(n);
                        getActivity().finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    LoadingDialog.hideLoading(getActivity());

                    // A refused login clears the saved login flag; the account created earlier
                    // still exists.
                    UserManager.setLoginStatePreferences(getActivity(), false);
                    Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failed() {
                LoadingDialog.hideLoading(getActivity());
                Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
