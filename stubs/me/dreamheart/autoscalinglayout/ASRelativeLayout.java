// Stand-in for AutoScalingLayout's ASRelativeLayout: a plain RelativeLayout, children are not rescaled.
package me.dreamheart.autoscalinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ASRelativeLayout extends RelativeLayout {

    public ASRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
