/*
 * Provides a four-way sort selector. Tapping a button highlights its text, passes its sort field
 * name to the SubBtnInterface and slides an indicator view under it. lastToX remembers where the
 * indicator stopped, so each slide starts where the previous one ended.
 */
package com.android.app.digitaling.SubController;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.app.digitaling.R;

public class DMSubButton extends FrameLayout implements View.OnClickListener{

    private View baseV;
    private SubBtnInterface mInterface;

    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;

    private View   animateV;

    /**
     * The same four buttons as btn1 to btn4, kept together so one loop can reset all their text
     * colours.
     */
    View[] viewArr;

    /**
     * Both values count the indicator's own widths, because the animation uses RELATIVE_TO_SELF.
     */
    float toX = 0;
    float lastToX = 0;

    /**
     * Only the constructor that takes the interface inflates the layout and wires the buttons;
     * this one leaves them unset.
     */
    public DMSubButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DMSubButton(Context context , SubBtnInterface SInterface) {
        super(context);
        mInterface = SInterface;

        baseV  = LayoutInflater.from(context).inflate(R.layout.fragment_subprodetail_subtitle , this);
        btn1 = baseV.findViewById(R.id.button1);
        btn2 = baseV.findViewById(R.id.button2);
        btn3 = baseV.findViewById(R.id.button3);
        btn4 = baseV.findViewById(R.id.button4);
        animateV = baseV.findViewById(R.id.animateview);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);

        viewArr = new View[] {btn1 ,btn2 ,btn3 ,btn4};

        // The first button, the publish-time sort, starts in the accent colour to match the
        // indicator's starting slot 0.
        btn1.setTextColor(Color.parseColor("#ff3366"));
        btn2.setTextColor(Color.parseColor("#777777"));
        btn3.setTextColor(Color.parseColor("#777777"));
        btn4.setTextColor(Color.parseColor("#777777"));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0 ; i < viewArr.length ; i ++){
            Button btn = (Button) viewArr[i];
            btn.setTextColor(Color.parseColor("#777777"));
        }

        Button selfBtn = (Button)v;
        selfBtn.setTextColor(Color.parseColor("#ff3366"));

        // Each button maps to a field name for the callback and an indicator slot: publishTime 0,
        // viewCount 1, collectCount 2, commentCount 3.
        switch (v.getId()){
            case R.id.button1: //时间
                mInterface.btnClick("publishTime");
                toX = 0;
                break;
            case R.id.button2: //查看数
                mInterface.btnClick("viewCount");
                toX = 1;
                break;
            case R.id.button3: //收藏数
                mInterface.btnClick("collectCount");
                toX = 2;
                break;
            case R.id.button4: //评论数
                mInterface.btnClick("commentCount");
                toX = 3;
                break;
        }

        Animation ani = getTranslateAnimation(toX);
        // Fill-after keeps the indicator at its end position once the animation stops instead of
        // returning to its layout position.
        ani.setFillAfter(true);
        ani.setFillEnabled(true);
        animateV.startAnimation(ani);

    }

    public Animation getTranslateAnimation(float toX){
        // Slides horizontally only. For example, moving from the second button to the fourth
        // animates from 1 to 3 indicator widths over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, lastToX,
                Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(200);
        // Saved so the next animation starts from this end point.
        lastToX= toX;
        return animation;
    }

    public interface SubBtnInterface {
        public void btnClick(String sortField);
    }
}
