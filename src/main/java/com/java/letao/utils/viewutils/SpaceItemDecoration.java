/*
 * Spaces RecyclerView items along the list's direction: setSpace and setSpaceColor configure the
 * gap once, and both return this so they can be chained. On each pass, horizontal() chooses the
 * axis for both the offset and the painted strip.
 */
package com.java.letao.utils.viewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of space dp after every item (below it, or right of it in a horizontal list), painted in
 * the space colour.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final float mDensity;
    /**
     * mSpace is 0 until setSpace is called, so by default there is no gap.
     */
    private int mSpace;

    public SpaceItemDecoration(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public SpaceItemDecoration setSpace(int space) {
        // Converts dp to pixels, rounded to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5,
        // which gives 28px.
        mSpace = (int) (space * mDensity + 0.5f);
        return this;
    }

    /**
     * Without a call to setSpaceColor, the Paint keeps its default colour, which is black.
     */
    public SpaceItemDecoration setSpaceColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    private static boolean horizontal(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are covered too; only the
        // orientation decides.
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (horizontal(parent)) {
            outRect.set(0, 0, mSpace, 0);
        } else {
            outRect.set(0, 0, 0, mSpace);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = horizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (horizontal) {
                // The strip covers exactly the gap reserved by getItemOffsets for the same
                // orientation.
                c.drawRect(v.getRight(), v.getTop(), v.getRight() + mSpace, v.getBottom(), mPaint);
            } else {
                c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + mSpace, mPaint);
            }
        }
    }
}
