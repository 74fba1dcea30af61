/*
 * Draws grid separators: each cell is given an mSize gap on its right and bottom, and onDraw fills
 * those gaps.
 */
package com.java.letao.utils.viewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1dp light grey lines right of and below every grid cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;

    public DividerGridItemDecoration(Context context) {
        // The line is the density truncated to whole pixels, and never less than 1: density 1.5
        // gives 1px, density 3 gives 3px.
        mSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        mPaint.setColor(0xffececec);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This reserves the space the lines are drawn in, so the lines never cover the cell
        // content.
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // The right strip reaches mSize below the cell, which fills the corner where the right
            // and bottom lines meet.
            c.drawRect(v.getRight(), v.getTop(), v.getRight() + mSize, v.getBottom() + mSize, mPaint);
            c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + mSize, mPaint);
        }
    }
}
