/*
 * Read-only score display: five star images drawn from a 0 to 10 score, followed by that score as
 * red text, plus a line showing the user's own score. The constructor draws a zero score. The
 * owner calls createScoreStar again with real values, which rebuilds the row from scratch. The
 * close button is reported through ShowScoreViewInterface.
 */
package com.android.app.digitaling.WebController;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

public class ShowScoreView extends RelativeLayout implements View.OnClickListener {
    private ShowScoreViewInterface thisInterface;
    private RelativeLayout starLayout;
    private TextView myScoreV;

    public interface ShowScoreViewInterface {
        void showClostBtnClick();
    }

    public ShowScoreView(final Context context, ShowScoreViewInterface MInterface) {
        super(context);
        thisInterface = MInterface;

        View baseV = LayoutInflater.from(getContext()).inflate(R.layout.fragment_baseweb_showscore, this);
        starLayout = (RelativeLayout) baseV.findViewById(R.id.starlayout);
        ImageButton closeBtn = (ImageButton) baseV.findViewById(R.id.closebutton);
        closeBtn.setOnClickListener(this);
        myScoreV = (TextView) baseV.findViewById(R.id.myscoretextview);

        createScoreStar(0, 0);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void createScoreStar(float myScore, float curScore) {
        // Each star is worth 2 points: stars below score / 2 are full, the star at score / 2 is
        // half when the rounded score is odd, and the rest are empty; e.g. 7.4 rounds to 7, giving
        // three full stars, one half and one empty.
        int score = Math.round(curScore);

        myScoreV.setText("我的评分 " + myScore);

        // Clearing first lets this method be called again without stacking views.
        starLayout.removeAllViews();
        for (int i = 0; i < 6; i++) {
            int currentWith = Constant.dip2px(getContext(), 35);
            int spacing = Constant.dip2px(getContext(), 10);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.height = currentWith;
            params.width = currentWith;
            // Each slot is 35dp wide with 10dp gaps, all on one row; i % 6 equals i for these six
            // slots.
            params.setMargins(i % 6 * (currentWith + spacing) + spacing,
                    spacing * 2, 0, 0);

            ImageView imageView;

            if (i != 5) {
                imageView = new ImageView(getContext());
                if (score % 2 == 1 && i == score / 2) {
                    imageView.setImageResource(R.drawable.bnt_starhalf);
                } else if (i < score / 2) {
                    imageView.setImageResource(R.drawable.bnt_starred);
                } else {
                    imageView.setImageResource(R.drawable.bnt_starpink);
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                starLayout.addView(imageView, params);
            } else {
                // The sixth slot shows the unrounded score as text, e.g. 7.4.
                TextView curScoreTV = new TextView(getContext());
                curScoreTV.setText(String.valueOf(curScore));
                curScoreTV.setGravity(Gravity.CENTER_VERTICAL);
                curScoreTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                curScoreTV.setTextColor(Color.RED);
                curScoreTV.setTextSize(25);
                starLayout.addView(curScoreTV, params);
            }
        }
    }

    @Override
    public void onClick(View view) {
       // Only the close ImageButton is handled, matched by exact class.
       if (view.getClass() == ImageButton.class) {
            thisInterface.showClostBtnClick();
        }
    }

}
