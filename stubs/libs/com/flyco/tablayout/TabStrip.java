// Stand-in for FlycoTabLayout (not served): the row of TextView tabs shared by SlidingTabLayout and
// SegmentTabLayout. The selected tab is marked selected and drawn red.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Builds one TextView tab per title and marks the current one; unlike FlycoTabLayout, which takes
 * selected and unselected text colours from its layout attributes, this stub ignores the
 * attributes and uses fixed colours.
 */
abstract class TabStrip extends HorizontalScrollView {
    final LinearLayout strip;
    OnTabSelectListener listener;
    int current;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** One tab per title; fill spreads them over the whole width. */
    void setTitles(CharSequence[] titles, boolean fill) {
        strip.removeAllViews();
        setFillViewport(fill);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(30, 0, 30, 0);
            tab.setOnClickListener(v -> onTap(index));
            strip.addView(tab, new LinearLayout.LayoutParams(fill ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, fill ? 1 : 0));
        }
        select(current);
    }

    void select(int index) {
        current = index;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? 0xFFE5312F : 0xFF666666);
        }
        View tab = strip.getChildAt(index);
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    abstract void onTap(int index);

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
