// Stand-in for the auto image slider library, which no registry here serves: a ViewPager of the
// pages that the adapter h holds, a page indicator, and a move to the next page every few seconds.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.PageIndicatorView;

import c.h.a.b.e.a_2;
import c.h.a.f_2;

public class SliderLayout extends FrameLayout {
    /** The adapter of the slider made last. */
    public static PagerAdapter h;
    public ViewPager c_4;
    public PageIndicatorView d;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long scrollMillis;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = c_4.getAdapter().getCount();
            if (count > 0) c_4.setCurrentItem((c_4.getCurrentItem() + 1) % count);
            handler.postDelayed(this, scrollMillis);
        }
    };

    /** Indicator animations. */
    public enum c_2 { SCALE }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        c_4 = new ViewPager(context);
        c_4.setId(a_2.a());
        h = new f_2();
        c_4.setAdapter(h);
        addView(c_4, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        d = new PageIndicatorView(context);
        addView(d, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setIndicatorAnimation(c_2 animation) {
    }

    public void setScrollTimeInSec(int seconds) {
        scrollMillis = seconds * 1000L;
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, scrollMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
