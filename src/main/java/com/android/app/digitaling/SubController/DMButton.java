/*
 * Compound view combining an image and a text label on a background layout inflated from
 * custom_dmbutton; each setter forwards to one inner view.
 */
package com.android.app.digitaling.SubController;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.digitaling.R;

public class DMButton extends LinearLayout{

    public ImageView btnImageV;
    public TextView btnTextV;
    private View baseV;
    public LinearLayout lay;

    /**
     * Only the two-argument constructor inflates the layout and assigns btnImageV, btnTextV and
     * lay. DMScrollButton uses that constructor, passing null attributes.
     */
    public DMButton(Context context) {
        super(context);
    }

    public DMButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root and attach set to true makes the layout a child of the
        // button itself.
        baseV  = LayoutInflater.from(context).inflate(R.layout.custom_dmbutton , this, true);
        lay = baseV.findViewById(R.id.linearlayout);
        btnImageV = baseV.findViewById(R.id.buttonimageview);
        btnTextV = baseV.findViewById(R.id.buttontextview);
    }

    public void setImgResource(int resourceID){
        btnImageV.setImageResource(resourceID);
    }

    public void setText(String text){
        btnTextV.setText(text);
    }

    public void setTextColor(int color){
        btnTextV.setTextColor(color);
    }

    public void setTextSize(float size) { btnTextV.setTextSize(size);}

    /**
     * Takes a colour value, not a resource id, and applies it to the inner layout.
     */
    public void setBGColor(int colorId){
        lay.setBackgroundColor(colorId);
    }


}
