// Stand-in for the image slider's page indicator: a dot a page, the current one filled.
package com.smarteist.autoimageslider.IndicatorView;

import android.content.Context;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends TextView {
    private ViewPager pager;
    private final ViewPager.OnPageChangeListener follow = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            showDots();
        }
    };

    public PageIndicatorView(Context context) {
        super(context);
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) this.pager.removeOnPageChangeListener(follow);
        this.pager = pager;
        pager.addOnPageChangeListener(follow);
        showDots();
    }

    /**
     * Unlike the library's indicator, which draws and animates dots, this stub sets circle
     * characters as text.
     */
    private void showDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            dots.append(i == pager.getCurrentItem() ? '\u25CF' : '\u25CB');
        }
        setText(dots);
    }
}
