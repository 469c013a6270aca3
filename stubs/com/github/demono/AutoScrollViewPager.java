// Stand-in for AutoScrollViewPager (com.github.demono): a ViewPager that slides to the next page every interval.
package com.github.demono;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public class AutoScrollViewPager extends ViewPager {
    private boolean stopWhenTouch = true, running;
    private int slideDuration = 800, slideInterval = 3000;
    private final Runnable next = new Runnable() {
        @Override public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 0) setCurrentItem((getCurrentItem() + 1) % count, true);
            postDelayed(this, slideInterval);
        }
    };

    public AutoScrollViewPager(Context context) { this(context, null); }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {  // slides take slideDuration instead of the pager's own duration
            java.lang.reflect.Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(this, new Scroller(context, new DecelerateInterpolator()) {
                @Override public void startScroll(int x, int y, int dx, int dy, int duration) { super.startScroll(x, y, dx, dy, slideDuration); }
            });
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }

    public void setStopWhenTouch(boolean stop) { stopWhenTouch = stop; }

    public void setSlideDuration(int ms) { slideDuration = ms; }

    public void setSlideInterval(int ms) { slideInterval = ms; }

    public void startAutoScroll() {
        running = true;
        removeCallbacks(next);
        postDelayed(next, slideInterval);
    }

    @Override protected void onDetachedFromWindow() {  // like a view's own timer, scrolling ends with the window
        running = false;
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopWhenTouch && running) {
            int a = ev.getActionMasked();
            if (a == MotionEvent.ACTION_DOWN) removeCallbacks(next);
            else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }
}
