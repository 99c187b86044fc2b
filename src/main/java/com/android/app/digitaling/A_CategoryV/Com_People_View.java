/*
 * Binds a person row for a follow list. It reuses or inflates the row, and for PersonModel items
 * shows the avatar, nickname, location, a follow button whose icon reflects the relation, and a
 * company line built from the first experience. Button taps report the row position back through
 * the adapter's MoreFriendInterface.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.digitaling.A_Adapter.AttentionListAdapter;
import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

public class Com_People_View {

    public static View makeViewWithData(Object obj,View mView,Context mContext,final int index,final AttentionListAdapter.MoreFriendInterface MInterface){

        if (mView == null) {

            mView = (LayoutInflater.from(mContext)).inflate(R.layout.fragment_person_people, null);

        }

        TextView nameTextView = (TextView)mView.findViewById(R.id.nicknametextview);
        TextView companyTextView = (TextView)mView.findViewById(R.id.companynametextview);
        TextView addressTextView = (TextView)mView.findViewById(R.id.addresstextview);
        ImageView headImageView = (ImageView)mView.findViewById(R.id.headimageview);
        ImageButton attenBtn = (ImageButton)mView.findViewById(R.id.attentionbutton);

        // The position is stored on the button and read back from the tag at click time, so a
        // recycled row reports its current index rather than the one it was first built for.
        attenBtn.setTag(index);
        if (obj.getClass() == PersonModel.class) {

            final PersonModel model = (PersonModel)obj;

            attenBtn.setVisibility(View.VISIBLE);
            attenBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MInterface.attentionClick((Integer) v.getTag());
                }
            });
            // ALONE shows the plain add icon; every other relation shows the selected one.
            if (model.getRelation() == Constant.RelateType.ALONE) {
                attenBtn.setImageResource(R.drawable.btn_add_normal);
            }else {
                attenBtn.setImageResource(R.drawable.btn_add_selected);
            }
            
            Constant.bindImage(headImageView, model.getAvatar_100(),true);

            nameTextView.setText(model.getNickname());
            addressTextView.setText(model.getProvinceName()+" "+model.getCityName());

            // With experience, e.g. title Designer at company X, the line reads "Designer@X";
            // without any entries, the function name is shown instead.
            if (model.getExperienceArr().size() > 0) {

                PersonModel.ExperienceModel expModel = (PersonModel.ExperienceModel)model.getExperienceArr().get(0);

                companyTextView.setText(expModel.getTitle()+"@"+expModel.getCompanyName());
            }else {
                companyTextView.setText(model.getFuncName());
            }


        }

        return mView;
    }
}
