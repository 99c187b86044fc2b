// Stand-in for Trinea's AutoScrollViewPager: a ViewPager that turns to the next page on an interval.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean borderAnimation = true;

    /**
     * Trinea's pager pauses scrolling while the user touches it. This one has no touch handling,
     * so pages keep turning every 1.5 s once started.
     */
    private final Runnable scrollOnce = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                if (next >= count) {
                    // Back to the first page; animated only when border animation is on.
                    setCurrentItem(0, borderAnimation);
                } else {
                    setCurrentItem(next, true);
                }
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    // Calling it again restarts the interval rather than adding a second timer.
    public void startAutoScroll() {
        handler.removeCallbacks(scrollOnce);
        handler.postDelayed(scrollOnce, INTERVAL);
    }
}
