/*
 * Builds the profile introduction cell, which has an HTML description, contact and personal lines
 * that each hide when empty, privacy masking through testLimit, and a collapse/expand button for
 * long descriptions. The collapsed state comes in as spreadOrMerge. The button only reports its
 * click through PInterface, so the caller must flip the flag and bind again. Masking runs after
 * visibility is decided, so it only replaces the text of lines that are already showing.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.app.digitaling.A_Adapter.PersonAdapter;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.R;

public class Person_Introduce_View {
    /**
     * 个人介绍
     * @param model 用户model
     * @param convertV cellView
     * @param context
     * @param spreadOrMerge 展开或收起
     * @param PInterface 点击动作
     * @return View
     */
    static public View makeViewWithData(PersonModel model, View convertV, Context context, boolean spreadOrMerge, PersonAdapter.PersonInterface PInterface){

        if (convertV == null){
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertV = mInflater.inflate(R.layout.fragment_person_introduce, null);
        }

        TextView introduceTextView = (TextView) convertV.findViewById(R.id.introducetextview); //简介
        TextView phoneTextView = (TextView)convertV.findViewById(R.id.phonetextview); //电话
        TextView emailTextView = (TextView)convertV.findViewById(R.id.emailtextview); //邮箱
        TextView qqTextView = (TextView)convertV.findViewById(R.id.qqtextview); //QQ
        TextView birthTextView = (TextView)convertV.findViewById(R.id.birthtextview);//生日
        TextView marryTextView = (TextView)convertV.findViewById(R.id.marrytextview); //婚姻
        TextView hobbyTextView = (TextView)convertV.findViewById(R.id.hobbytextview); //兴趣

        ImageButton onOrOffBtn = (ImageButton)convertV.findViewById(R.id.onoroffbutton);
        // A new listener is set on every bind, replacing the one on a recycled view. It forwards
        // the button's own view id.
        onOrOffBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //展开收起动作
                PInterface.onOrOffBtnClick(v.getId());
            }
        });

        // Html.fromHtml turns the description markup into styled text, so tags in the description
        // are rendered rather than shown.
        introduceTextView.setText(Html.fromHtml(model.getDescription()));

        // Each line gets its text even when it will be hidden. Visibility is set explicitly in
        // both directions because a recycled cell may carry either state.
        phoneTextView.setText("手机: " + model.getMobile());
        if (model.getMobile().length() <= 0) {
            phoneTextView.setVisibility(View.GONE);
        } else {
            phoneTextView.setVisibility(View.VISIBLE);
        }

        emailTextView.setText("邮箱: " + model.getEmail());
        if (model.getEmail().length() <= 0) {
            emailTextView.setVisibility(View.GONE);
        } else {
            emailTextView.setVisibility(View.VISIBLE);
        }

        qqTextView.setText("QQ: " + model.getQq());
        if (model.getQq().length() <= 0) {
            qqTextView.setVisibility(View.GONE);
        } else {
            qqTextView.setVisibility(View.VISIBLE);
        }

        // Visibility is tested on the birth year, not the birthday string. The line shows only
        // when the year has at least four characters, so "199" hides it and "1990" shows it.
        birthTextView.setText("生日: " + model.getUserBirthday());
        if (model.getBirthYear().length() < 4) {
            birthTextView.setVisibility(View.GONE);
        } else {
            birthTextView.setVisibility(View.VISIBLE);
        }

        String marital = "";
        // Any status other than exactly "y" reads 单身. An empty status also hides the line below.
        if (model.getMaritalStatus().equals("y")) {
            marital = "已婚";
        } else {
            marital = "单身";
        }
        marryTextView.setText("婚姻: " + marital);
        if (model.getMaritalStatus().length() <= 0) {
            marryTextView.setVisibility(View.GONE);
        } else {
            marryTextView.setVisibility(View.VISIBLE);
        }

        String newStr = "";
        // The hobbies are split on commas and each is followed by two spaces, so "music,film"
        // gives "music  film  ".
        String[] strArr = model.getHobbies().split(",");
        for (int n = 0; n < strArr.length; n++) {
            newStr = newStr + strArr[n] + "  ";
        }
        hobbyTextView.setText("兴趣: " + newStr);
        if (model.getHobbies().length() <= 0) {
            hobbyTextView.setVisibility(View.GONE);
        } else {
            hobbyTextView.setVisibility(View.VISIBLE);
        }

        // Each permission value is checked separately. A masked line keeps the visibility decided
        // above, so an empty field stays hidden even when it is masked.
        if (testLimit(model, model.getPermissionMobile()) == true){
            phoneTextView.setText("手机: " + "保密");
        }

        if (testLimit(model, model.getPermissionEmail()) == true){
            emailTextView.setText("邮箱: " + "保密");
        }

        if (testLimit(model, model.getPermissionQq()) == true){
            qqTextView.setText("Q Q: " + "保密");
        }

        if (testLimit(model, model.getPermissionBirth()) == true){
            birthTextView.setText("生日: " + "保密");
        }

        if (testLimit(model, model.getPermissionMarry()) == true){
            marryTextView.setText("婚姻: " + "保密");
        }

        // Reset first, so a recycled cell that was hidden by the no-description branch shows
        // again, and one collapsed to five lines is no longer held at five.
        onOrOffBtn.setVisibility(View.VISIBLE);
        introduceTextView.setVisibility(View.VISIBLE);
        introduceTextView.setMinLines(0);
        introduceTextView.setMaxLines(100);

        // The 100-character limit counts the raw description string, HTML tags included. Up to 100
        // characters means no button. Above that, a true spreadOrMerge collapses the text to five
        // lines with the open icon, and false lets it grow to 100 lines with the close icon.
        if (model.getDescription().length() > 0) {//有简介
            if (model.getDescription().length() <= 100) {//简介较短
                onOrOffBtn.setVisibility(View.GONE);//按钮隐藏
            } else if (spreadOrMerge == true) {
                // setLines pins the height at exactly five lines, which the reset above undoes on
                // the next bind.
                introduceTextView.setLines(5);//收起
                onOrOffBtn.setImageResource(R.drawable.btn_open);
            }else{
                introduceTextView.setMaxLines(100);//展开
                onOrOffBtn.setImageResource(R.drawable.btn_close);
            }

        }else{//无简介
            introduceTextView.setVisibility(View.GONE);
            onOrOffBtn.setVisibility(View.GONE);//按钮隐藏
        }

        return convertV;
    }

    /**
     *
     * @param model 用户model
     * @param typelimit 该项的权限值
     * @return true 显示"保密"
     */
    static private boolean testLimit(PersonModel model ,String typelimit){
        // Masking applies only to other users; one's own profile is never masked. For others, "1"
        // always shows, "2" shows once the viewer has a non-empty uId, "3" shows when relation is
        // ALONE or DOUBLE, and any other value masks.
        if (!model.getuId().equals(UserManager.getInstance().getuId())) {
            //不是本用户
            if (typelimit.equals("3") && (model.getRelation() == Constant.RelateType.ALONE || model.getRelation() == Constant.RelateType.DOUBLE)) {
                return false;
            }else if (typelimit.equals("2") && UserManager.getInstance().getuId().length() != 0){
                //已登录
                return false;
            }
            else if (typelimit.equals("1")){
                return false;
            }else {
                return  true; //显示"保密"
            }
        }
        // Reached when the profile's uId equals the logged-in user's uId, so one's own fields
        // always show in full.
        return false;
    }
}
