// Stand-in for FlycoTabLayout's SlidingTabLayout (not served): one tab per page title of the
// ViewPager it is given. A tap moves the pager; every page change selects its tab and is reported
// to the OnTabSelectListener (a tap on the current tab is reported as a reselect).
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends TabStrip {
    private ViewPager pager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager vp) {
        pager = vp;
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's titles. */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = pager.getAdapter();
        CharSequence[] titles = new CharSequence[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = adapter.getPageTitle(i);
        }
        current = pager.getCurrentItem();
        setTitles(titles, false);
    }

    public int getCurrentTab() {
        return current;
    }

    public void setCurrentTab(int index) {
        pager.setCurrentItem(index);
    }

    @Override
    void onTap(int index) {
        if (index == pager.getCurrentItem()) {
            if (listener != null) {
                listener.onTabReselect(index);
            }
        } else {
            pager.setCurrentItem(index);
        }
    }
}
