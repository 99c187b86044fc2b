// Stand-in for AutoScalingLayout's ASLinearLayout: a plain LinearLayout, children are not rescaled.
package me.dreamheart.autoscalinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ASLinearLayout extends LinearLayout {

    public ASLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
