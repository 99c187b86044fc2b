/*
 * Finishes registering an account whose avatar URL, nickname and partial JSON body arrive as
 * extras on the host activity's intent. The fragment prefills those, then collects email,
 * password, gender, region and job; region and job are picked on separate DetailActivity screens
 * and read back from the host in onStart. Start runs a chain of three requests, each started from
 * the previous one's success callback: register, then log in with the MD5 of the password, then
 * fetch the follow list. The last step opens the attention screen and finishes the current
 * activity. One loading dialog is shown and hidden across the chain.
 */
package com.android.app.digitaling.LoginController;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Model.SelectModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.LoadingDialog;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;

public class OtherperfectFragment extends Fragment implements View.OnClickListener {

    private View baseV;
    private ImageView headerImageV;
    private EditText nickNameEditT;
    private EditText emailEditT;
    private EditText passwordEditT;
    private Button provinceBtn;
    private Button cityBtn;
    private Button jobBtn;
    private ImageButton boyImageBtn;
    private ImageButton girlImageBtn;
    private Button startBtn;

    private String imgStr ;
    private String nickNameStr;
    /**
     * Request body shared by onCreateView and makeRegisterData. It starts empty, so if the intent
     * JSON fails to parse, registration still sends the fields added at submit time.
     */
    private JSONObject obj = new JSONObject();
    SelectModel mProvinceModel;
    SelectModel mJobModel;
    public static final String IMGURL_TAG = "com.android.app.digitaling.LoginController.IMGURL_TAG";
    public static final String NICKNAME_TAG = "com.android.app.digitaling.LoginController.NICKNAME_TAG";
    public static final String JSONSTR_TAG = "com.android.app.digitaling.LoginController.JSONSTR_TAG";
    /**
     * Defaults to "m" so a user who never taps a gender button is submitted as "m".
     */
    private String gender = "m";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pan instead of resize keeps the form layout fixed when the keyboard opens, and the
        // keyboard starts hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        baseV = inflater.inflate(R.layout.fragment_otherperfect, container, false);
        imgStr = getActivity().getIntent().getStringExtra(IMGURL_TAG);
        nickNameStr = getActivity().getIntent().getStringExtra(NICKNAME_TAG);
        // On a parse error obj keeps its previous value, normally the empty initial object.
        try {
            obj = new JSONObject(getActivity().getIntent().getStringExtra(JSONSTR_TAG));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        configView();
        return baseV;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast requires the host to be DetailActivity. The picker screens store their result
        // there, so reading it in every onStart picks up a choice made while this fragment was
        // stopped.
        DetailActivity act = (DetailActivity) getActivity();
        SelectModel provinceModel = act.getSelectProvinceModel();
        //设置地区
        if (provinceModel != null) {
            mProvinceModel = provinceModel;
            // One province model carries both levels: getpTitle gives the province and getmTitle
            // the city shown on the city button.
            provinceBtn .setText("   " + provinceModel.getpTitle());
            cityBtn .setText("   " + provinceModel.getmTitle());
        }

        SelectModel jobModel = act.getSelectJobModel();
        //设置任职信息
        if (jobModel != null) {
            mJobModel = jobModel;
            jobBtn .setText("   " + jobModel.getmTitle());
        }
    }

    private void configView(){
        headerImageV = (ImageView) baseV.findViewById(R.id.headerimageview);
        Constant.bindImage(headerImageV ,imgStr ,true);
        nickNameEditT = (EditText) baseV.findViewById(R.id.nicknameedittext);
        nickNameEditT.setText(nickNameStr);
        emailEditT = (EditText) baseV.findViewById(R.id.emailedittext);
        passwordEditT = (EditText) baseV.findViewById(R.id.pwedittext);
        provinceBtn = (Button) baseV.findViewById(R.id.provincebutton);
        cityBtn = (Button) baseV.findViewById(R.id.citybutton);
        jobBtn = (Button) baseV.findViewById(R.id.jobbutton);
        boyImageBtn = (ImageButton) baseV.findViewById(R.id.boyimagebutton);
        girlImageBtn = (ImageButton) baseV.findViewById(R.id.girlimagebutton);
        provinceBtn .setOnClickListener(this);
        cityBtn .setOnClickListener(this);
        jobBtn .setOnClickListener(this);
        boyImageBtn .setOnClickListener(this);
        girlImageBtn .setOnClickListener(this);
        startBtn = (Button) baseV.findViewById(R.id.startbutton);
        startBtn .setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
       switch (view .getId()){
           case R.id.provincebutton:
               // The province and city buttons both open the SELECT_PROVINCE picker, because one
               // selection fills both values.
               Intent intent = new Intent(getActivity() ,DetailActivity.class);
               intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SELECT_PROVINCE);
               startActivity(intent);
               break;
           case R.id.citybutton:
               Intent cityIntent = new Intent(getActivity() ,DetailActivity.class);
               cityIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SELECT_PROVINCE);
               startActivity(cityIntent);
               break;
           case R.id.jobbutton:
               Intent jobIntent = new Intent(getActivity() ,DetailActivity.class);
               jobIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE" , DetailActivity.SELECT_JOBTYPE);
               startActivity(jobIntent);
               break;
           case R.id.boyimagebutton:
               // The two buttons always get opposite image variants, and gender records which one
               // was tapped last.
               boyImageBtn .setImageResource(R.drawable.login_gender_mgrey);
               girlImageBtn .setImageResource(R.drawable.login_gender_w);
               gender = "m";
               break;
           case R.id.girlimagebutton:
               boyImageBtn .setImageResource(R.drawable.login_gender_m);
               girlImageBtn .setImageResource(R.drawable.login_gender_wgrey);
               gender = "f";
               break;
           case R.id.startbutton:
               // Validation also guarantees mProvinceModel and mJobModel are non-null, which
               // makeRegisterData dereferences without checking.
               if (checkEditViewIsLegal()) {
                   makeRegisterData();
               }
               break;
           default:
               break;
       }
    }

    private void makeRegisterData() {
        try {
            // The keys are written into the shared obj, so a repeated tap overwrites the same keys
            // instead of adding new ones. If any put throws, the request is still sent with the
            // keys written so far.
            obj.put("gender", gender);
            obj.put("provinceName", mProvinceModel.getpTitle());
            obj.put("provinceCode", mProvinceModel.getpId());
            obj.put("cityName", mProvinceModel.getmTitle());
            obj.put("cityCode", mProvinceModel.getmId());
            obj.put("funcName", mJobModel.getmTitle());
            obj.put("funcId", mJobModel.getmId());

            obj.put("nickname", nickNameEditT.getText().toString());
            // The email text is sent as both username and email.
            obj.put("username", emailEditT.getText().toString());
            obj.put("email", emailEditT.getText().toString());
            obj.put("password" , passwordEditT.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://app.service.example/api/regsns/userType/user";
        LoadingDialog.showLoading(getActivity());
        HttpRequest.getInstance(getActivity()) .postHttpRequest(url, String.valueOf(obj), new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                LoadingDialog.hideLoading(getActivity());
                JSONObject jsonObj = new JSONObject(response);
                // isSuccess is read as a string and parsed as an integer; only 1 counts as
                // registered.
                if (Integer.valueOf(jsonObj.optString("isSuccess")) == 1) {
                    // Logs in with the email and password just submitted, read back from obj,
                    // sending the password as its MD5 hash.
                    login(obj.optString("email"), MD5.md5(obj.optString("password")));
                } else {
                    // Any other result shows "account exists but password is wrong", and the
                    // loading dialog is already hidden.
                    Toast.makeText(getActivity(), "此账户已存在但是密码错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failed() {
                LoadingDialog.hideLoading(getActivity());
            }
        });
    }

    private void login(String email , String md5PW){
        // The dialog stays up on success, because enterAttentionFragment hides it after the last
        // request.
        LoadingDialog.showLoading(getActivity());
        HttpRequest.getInstance(getActivity()) .login(getActivity(), email, md5PW, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                // This local obj hides the field of the same name. It is then narrowed to
                // "content", the object that username and password are read from.
                JSONObject obj = new JSONObject(response);
                // Here isSuccess is compared as the text "1", unlike the integer parse used in
                // makeRegisterData.
                if (obj.getString("isSuccess").equals("1")) {
                    obj = obj.getJSONObject("content");
                    try {
                        Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                        // The full response and the stored fields are saved inside a catch-all. A
                        // failure while storing is printed but still goes on to
                        // enterAttentionFragment.
                        UserManager.setUserData(getActivity(), response);
                        UserManager.setLoginStatePreferences(getActivity(), true);
                        UserManager.setEmailPreferences(getActivity(), obj.optString("username"));
                        UserManager.setMD5PWPreferences(getActivity(), obj.optString("password"));
                        // The password is stored as the plain text still in the field, next to the
                        // MD5 value returned by the server.
                        UserManager.setUNMD5PWPreferences(getActivity(), passwordEditT.getText().toString());
                        UserManager.getInstance().packModel(getActivity(), obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    enterAttentionFragment();
                } else {
                    LoadingDialog.hideLoading(getActivity());
                    // A rejected login clears the saved login state so no earlier session stays
                    // marked as logged in.
                    UserManager.setLoginStatePreferences(getActivity(), false);
                    Toast.makeText(getActivity(), "密码错误", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void failed() {
                LoadingDialog.hideLoading(getActivity());
            }
        });
    }

    private void enterAttentionFragment() {
        String url = "http://app.service.example/datas/followus";
        // Success ignores the response body; any successful GET goes on to the attention screen.
        HttpRequest.getInstance(getActivity()) .getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                LoadingDialog.hideLoading(getActivity());
                startBtn .setEnabled(true);
                Toast.makeText(getActivity(), "提交用户信息成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.START_ATTENTION_DETAIL);
                startActivity(intent);
                // Finishing the host removes this form from the back stack, so Back cannot return
                // to it after registering.
                getActivity().finish();
            }

            @Override
            public void failed() {
                LoadingDialog.hideLoading(getActivity());
                startBtn.setEnabled(true);
                Toast.makeText(getActivity(), "提交用户信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs the checks in order and stops at the first failure, showing one toast.
     */
    private Boolean checkEditViewIsLegal(){
        String nickname = nickNameEditT.getText().toString();
        String email = emailEditT.getText().toString();
        String passW = passwordEditT.getText().toString();
        // Length is inclusive from 2 to 16: "a" fails and "ab" passes.
        if (nickname.length() < 2 || nickname.length() > 16) {
            Toast.makeText(getActivity(), "昵称不合法", Toast.LENGTH_SHORT).show();
            return false;
        }

        // split drops trailing empty strings. So "abc" and "abc@" both give length 1 and fail,
        // while "a@b" gives 2 and passes; the text after "@" is not checked further.
        if (email.split("@").length <= 1) {
            Toast.makeText(getActivity(), "邮箱不合法", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only a minimum of 6 characters is enforced; "12345" fails and "123456" passes.
        if (passW.length() < 6) {
            Toast.makeText(getActivity(), "密码长度不够", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mProvinceModel == null || mJobModel == null) {
            Toast.makeText(getActivity(), "请完善个人信息", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
