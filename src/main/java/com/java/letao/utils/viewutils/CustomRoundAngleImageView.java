/*
 * Clips everything the ImageView draws to a rounded rectangle that covers the whole view.
 */
package com.java.letao.utils.viewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to 10dp rounded corners.
 */
public class CustomRoundAngleImageView extends ImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 10dp to pixels; at density 3 the radius is 30px.
        mRadius = 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so it follows any change in the view's size.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The clip is set before super.onDraw so that the image drawn afterwards is confined to
        // the rounded shape.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
