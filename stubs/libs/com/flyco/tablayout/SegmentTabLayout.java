// Stand-in for FlycoTabLayout's SegmentTabLayout (not served): equal-width tabs for a String[];
// a tap selects the tab and reports it, setCurrentTab only selects.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

public class SegmentTabLayout extends TabStrip {
    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        setTitles(titles, true);
    }

    public void setCurrentTab(int index) {
        select(index);
    }

    @Override
    void onTap(int index) {
        boolean same = index == current;
        select(index);
        if (listener != null) {
            if (same) {
                listener.onTabReselect(index);
            } else {
                listener.onTabSelect(index);
            }
        }
    }
}
