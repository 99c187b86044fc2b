/*
 * Builds the header at the top of a person's profile. The constructor inflates the layout into the
 * view itself, and makeHeaderViewWithData then fills in badges, name, job, location, avatar, up to
 * four related-person avatars and, on one's own profile, a camera icon. A tap on the main avatar
 * is handed to the HeaderViewInterface owner, while a tap on a related-person slot opens that
 * person's detail screen directly. makeHeaderViewWithData must run before any slot is tapped,
 * because onClick reads the list it stores.
 */
package com.android.app.digitaling.PersonController;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.PersonModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.R;

import java.util.ArrayList;
import java.util.List;

public class PersonHeaderView extends FrameLayout implements View.OnClickListener {
    /**
     * Owner callback that receives taps on the main avatar.
     */
    private HeaderViewInterface thisInterface;
    private View baseV;
    private UserManager manager = UserManager.getInstance();
    /**
     * Related people stored by makeHeaderViewWithData; it is a raw List, and its entries are cast
     * to PersonModel where they are used.
     */
    private List mRelateArr;


    public PersonHeaderView(Context context, HeaderViewInterface HInterface) {
        super(context);
        thisInterface = HInterface;
        // Passing this as the root attaches the layout to this FrameLayout, and inflate then
        // returns that root, so baseV is this view itself.
        baseV = LayoutInflater.from(getContext()).inflate(R.layout.fragment_person_header, this);

    }

    public void makeHeaderViewWithData(final PersonModel personModel, List relatePeopleArr) {
        mRelateArr = relatePeopleArr;
        //set decorate image
        ImageView imageV = (ImageView) baseV.findViewById(R.id.dimageview);
        ImageView jimageV = (ImageView) baseV.findViewById(R.id.jimageview);
        ImageView wimageV = (ImageView) baseV.findViewById(R.id.wimageview);
        ImageView mimageV = (ImageView) baseV.findViewById(R.id.mimageview);
        ImageView gimageV = (ImageView) baseV.findViewById(R.id.gimageview);
        // The counts arrive as strings and are parsed; a badge is shown when its count is above
        // zero. The first badge sums two counts, so "2" and "0" give 2 and show it. The code only
        // ever makes badges visible and never hides them again.
        int dCount = Integer.valueOf(personModel.getDmProCount()) + Integer.valueOf(personModel.getDmArticlesCount());
        if (dCount > 0)
            imageV.setVisibility(View.VISIBLE);
        int jCount = Integer.valueOf(personModel.getDmArtJingCount());
        if (jCount > 0)
            jimageV.setVisibility(View.VISIBLE);
        int wCount = Integer.valueOf(personModel.getWeeklyProCount());
        if (wCount > 0)
            wimageV.setVisibility(View.VISIBLE);
        int mCount = Integer.valueOf(personModel.getMonthlyProCount());
        if (mCount > 0)
            mimageV.setVisibility(View.VISIBLE);
        int gCount = Integer.valueOf(personModel.getInternationProCount());
        if (gCount > 0)
            gimageV.setVisibility(View.VISIBLE);

        //focus people
        final ImageView imgBtn1 = (ImageView) baseV.findViewById(R.id.favimageview1);
        final ImageView imgBtn2 = (ImageView) baseV.findViewById(R.id.favimageview2);
        final ImageView imgBtn3 = (ImageView) baseV.findViewById(R.id.favimageview3);
        final ImageView imgBtn4 = (ImageView) baseV.findViewById(R.id.favimageview4);
        imgBtn1.setOnClickListener(this);
        imgBtn2.setOnClickListener(this);
        imgBtn3.setOnClickListener(this);
        imgBtn4.setOnClickListener(this);

        TextView nickNameTextV = (TextView) baseV.findViewById(R.id.nicknametextview);
        nickNameTextV.setText(personModel.getNickname());
        TextView jobTextV = (TextView) baseV.findViewById(R.id.jobtextview);
        // The job line prefers the first experience entry as title@company, for example
        // "Designer@Studio", and falls back to the function name when there is none.
        if (personModel.getExperienceArr().size() > 0) {
            PersonModel.ExperienceModel experienceModel;
            experienceModel = (PersonModel.ExperienceModel) personModel.getExperienceArr().get(0);
            jobTextV.setText(experienceModel.getTitle() + "@" + experienceModel.getCompanyName());
        } else {
            jobTextV.setText(personModel.getFuncName());
        }
        TextView addressTextV = (TextView) baseV.findViewById(R.id.addresstextview);
        // Province and city are joined with a single space.
        addressTextV.setText(personModel.getProvinceName() + " " + personModel.getCityName());

        final ImageView headerImageV = (ImageView) baseV.findViewById(R.id.headerimage);
        Constant.bindImage(headerImageV, personModel.getAvatar_100(), true);
        headerImageV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner receives the avatar view itself, so it can act on that view.
                thisInterface.headerClick(headerImageV);
            }
        });
        List<ImageView> imageArr = new ArrayList();
        imageArr.add(imgBtn1);
        imageArr.add(imgBtn2);
        imageArr.add(imgBtn3);
        imageArr.add(imgBtn4);
        // Only four slots exist, so at most the first four people are shown.
        for (int i = 0; i < relatePeopleArr.size() && i < imageArr.size(); i++) {
            PersonModel myModel = (PersonModel) relatePeopleArr.get(i);
            ImageView myImageV = imageArr.get(i);
            Constant.bindImage(myImageV, myModel.getAvatar_100(), true);
        }
        ImageView cameraImageV = (ImageView) baseV.findViewById(R.id.cameraimageview);
        // The camera icon appears only when the profile belongs to the signed-in user.
        if (personModel.getuId().equals(manager.getuId()))
            cameraImageV.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A placeholder that each slot case replaces with the matching related person.
        PersonModel myModel = new PersonModel();
        // With no related people, no slot reacts.
        if (mRelateArr.size() == 0)
            return;
        // slots without a related person stay inactive
        switch (v.getId()) {
            case R.id.favimageview1:
                myModel = (PersonModel) mRelateArr.get(0);
                break;
            case R.id.favimageview2:
                // Each slot opens only if its person exists; with two related people, slot 2 opens
                // the entry at index 1 and slots 3 and 4 return.
                if (mRelateArr.size() < 2)
                    return;
                myModel = (PersonModel) mRelateArr.get(1);
                break;
            case R.id.favimageview3:
                if (mRelateArr.size() < 3)
                    return;
                myModel = (PersonModel) mRelateArr.get(2);
                break;
            case R.id.favimageview4:
                if (mRelateArr.size() < 4)
                    return;
                myModel = (PersonModel) mRelateArr.get(3);
                break;
            default:
                break;
        }
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.PERSONDETAIL_DETAIL);
        // The person id goes under the same literal extra key that MorefriendBaseListFragment uses
        // for person rows.
        intent.putExtra("com.example.appdev.digitaling.PersonController.UID", myModel.getuId());
        getContext().startActivity(intent);

    }

    /**
     * Implemented by the screen that owns the header, so it can handle taps on the main avatar.
     */
    public interface HeaderViewInterface {
        void headerClick(ImageView imageV);
    }

}
