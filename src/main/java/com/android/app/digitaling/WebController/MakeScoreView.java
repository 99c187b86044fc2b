/*
 * Popup view for picking a score of 1 to 10 by tapping one of ten star images laid out in two rows
 * of five. A tap lights that star and every star before it and remembers the position as the
 * score. The upload button reports the score to the owner through MakeScoreViewInterface, or shows
 * a toast when no star has been tapped yet. The close button is forwarded to the same interface.
 */
package com.android.app.digitaling.WebController;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

public class MakeScoreView extends RelativeLayout implements View.OnClickListener {
    private MakeScoreViewInterface thisInterface;
    private RelativeLayout starLayout;

    /**
     * Chosen score from 1 to 10; 0 means nothing has been picked yet, which blocks upload.
     */
    private int currentSelectIndex = 0;

    /**
     * Unlit and lit drawables for each star, indexed by star position 0 to 9.
     */
    int[] normalImageId = new int[]{R.drawable.btn_star1, R.drawable.btn_star2, R.drawable.btn_star3, R.drawable.btn_star4, R.drawable.btn_star5,
            R.drawable.btn_star6, R.drawable.btn_star7, R.drawable.btn_star8, R.drawable.btn_star9, R.drawable.btn_star10};
    int[] selectImageId = new int[]{R.drawable.btn_star1_1, R.drawable.btn_star2_1, R.drawable.btn_star3_1, R.drawable.btn_star4_1, R.drawable.btn_star5_1,
            R.drawable.btn_star6_1, R.drawable.btn_star7_1, R.drawable.btn_star8_1, R.drawable.btn_star9_1, R.drawable.btn_star10_1};

    public interface MakeScoreViewInterface {
        void makeClostBtnClick();

        void uploadBtnClick(int score);
    }

    public MakeScoreView(Context context, String curScore, MakeScoreViewInterface MInterface) {
        super(context);
        thisInterface = MInterface;

        View baseV = LayoutInflater.from(context).inflate(R.layout.fragment_baseweb_makescore, this);
        starLayout = (RelativeLayout) baseV.findViewById(R.id.starlayout);
        ImageButton closeBtn = (ImageButton) baseV.findViewById(R.id.closebutton);
        closeBtn.setOnClickListener(this);

        Button uploadBtn = (Button) baseV.findViewById(R.id.uploadscorebutton);
        uploadBtn.setOnClickListener(this);

        TextView scoreTV = (TextView) baseV.findViewById(R.id.scoretextview);
        scoreTV.setText("该项目当前得分: " + curScore);

        // An index of -1 draws all ten stars unlit.
        createScoreStar(-1);
    }

    /**
     * Creates the ten stars on the first call and afterwards only swaps their images, finding each
     * star by its tag i + 100; stars 0 through selectIndex are lit.
     */
    private void createScoreStar(int selectIndex) {
        for (int i = 0; i < 10; i++) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            int currentWith = Constant.dip2px(getContext(), 32);
            int spacing = Constant.dip2px(getContext(), 20);
            params.height = currentWith;
            params.width = currentWith;
            // Column is i % 5 and row is i / 5: with 32dp stars and 20dp gaps, star 7 sits in
            // column 2, row 1, with a left margin of 2 * 52 + 20 = 124dp and a top margin of 52dp
            // plus 10px.
            params.setMargins(i % 5 * (currentWith + spacing) + spacing,
                    i / 5 * (currentWith + spacing) + 10, 0, 0);

            ImageView imageView;
            // Tags are offset by 100; onClick subtracts 100 to recover the star index.
            imageView = (ImageView) starLayout.findViewWithTag(i + 100);
            if (imageView == null) {
                imageView = new ImageView(getContext());
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setTag(i + 100);
                imageView.setOnClickListener(this);
                starLayout.addView(imageView);
            }

            if (i < selectIndex + 1) {
                imageView.setImageResource(selectImageId[i]);
            } else {
                imageView.setImageResource(normalImageId[i]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by exact class, so the stars, the close ImageButton and the upload
        // Button each match one branch.
        if (view.getClass() == ImageView.class) {
            createScoreStar((int) view.getTag() - 100);
            // E.g. tag 104 lights stars 0 to 4 and stores a score of 5.
            currentSelectIndex = (int) view.getTag() - 100 + 1;
        } else if (view.getClass() == ImageButton.class) {
            thisInterface.makeClostBtnClick();
        } else if (view.getClass() == Button.class) {
            if (currentSelectIndex != 0) {
                thisInterface.uploadBtnClick(currentSelectIndex);
            } else {
                //弹框提示 请选择分数
                Toast.makeText(getContext(), "请选择分数", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
