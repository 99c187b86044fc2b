/*
 * Lets a signed-in user change their password. The single button runs checkInfoIsLegal, which
 * reports the first problem with a toast and returns false; only a true result starts
 * resetPassWord. That method posts the current and new passwords. On success it clears the stored
 * user data through UserManager and closes the activity.
 */
package com.android.app.digitaling.LoginController;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.app.digitaling.HttpAPI.HttpAPI;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.Customer.LoadingDialog;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetpsFragment extends Fragment implements View.OnClickListener {

    private EditText oldEditT;
    private EditText newEditT;
    private EditText recurEditT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mBaseV = inflater.inflate(R.layout.fragment_resetps, container, false);

        oldEditT = (EditText)mBaseV.findViewById(R.id.oldpwedittext);
        newEditT = (EditText)mBaseV.findViewById(R.id.newpwedittext);
        recurEditT = (EditText)mBaseV.findViewById(R.id.recurpwedittext);


        Button upButton = (Button)mBaseV.findViewById(R.id.startbutton);
        upButton.setOnClickListener(this);

        return mBaseV;
    }

    private boolean checkInfoIsLegal() {
        // Checks run in order and stop at the first failure: any empty field, then a mismatch
        // between the new and repeated password, then a new password shorter than six characters.
        // For example, "abc" typed twice passes the first two checks and fails the third.
        if (oldEditT.getText().toString().length() == 0 || newEditT.getText().toString().length() == 0 || recurEditT.getText().toString().length() == 0){
            Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!newEditT.getText().toString().equals(recurEditT.getText().toString())) {
            Toast.makeText(getContext(), "两次密码不相同", Toast.LENGTH_SHORT).show();
        } else if (newEditT.getText().toString().length() < 6){
            Toast.makeText(getContext(), "密码必须为6~16位任意字符！", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if (checkInfoIsLegal()) {
            resetPassWord();
        }
    }

    private void resetPassWord() {
        LoadingDialog.showLoading(getActivity());

        // Uses DATAS_HOST, unlike the registration requests, which use HOST.
        String url = HttpAPI.DATAS_HOST + HttpAPI.RESETPASSW_URL;
        JSONObject obj = new JSONObject();
        try {
            // Both passwords are sent as typed, without hashing.
            obj.put("password", oldEditT.getText().toString());
            obj.put("newPassword", newEditT.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = obj.toString();
        HttpRequest.getInstance(this.getActivity()).postHttpRequest(url, jsonStr, new HttpInterface() {
            @Override
            public void success(String jsonStr, String currentURL) throws JSONException {
                LoadingDialog.hideLoading(getActivity());
                JSONObject object = new JSONObject(jsonStr);
                // optString returns an empty string when isSuccess is absent, so such a reply
                // counts as failure instead of throwing.
                String  success = object.optString("isSuccess");
                if (success.equals("1")) {
                    // Stored user data is removed after the change, so the saved credentials are
                    // not left holding the old password.
                    UserManager.removeUserInfo(getContext());
                    getActivity().finish();
                } else {
                    Toast.makeText(getContext(), "修改密码失败，当前密码不正确", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failed() {
                LoadingDialog.hideLoading(getActivity());
                // Covers request failure; a reply that arrives but is refused gets the more
                // specific message above.
                Toast.makeText(getContext(), "修改密码失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
