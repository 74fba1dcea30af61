/*
 * The layout switches panels by scrolling itself: scrollY is 0 for the front panel and the full
 * height for the details. The intercept step decides when a vertical drag belongs to the layout
 * rather than to a panel's own content. onTouchEvent then makes the scroll follow the finger, and
 * on release it either snaps back through move or hands the switch to the callback. move records
 * the new state and animates scrollY to it.
 */
package com.java.letao.utils.viewutils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.java.letao.utils.ISlideCallback;

/**
 * Two full-size panels stacked vertically: the first child (front) and the second (behind, the
 * details). Pulling up past the end of the front panel by a fifth of the height opens the
 * details; pulling down from the top of the details closes them. A drag that switches panels goes
 * through the hosting ISlideCallback (if the context is one), which then calls smoothOpen or
 * smoothClose.
 */
public class SlideDetailsLayout extends ViewGroup {
    /**
     * On a layout 1000px tall, a release must be more than 200px away from the start to switch
     * panels.
     */
    private static final float PERCENT = 0.2f;
    private final int mTouchSlop;
    private float mDownY;
    /**
     * This is set by move at the start of an animation, before the scroll reaches its target.
     */
    private boolean mOpen;
    private ValueAnimator mAnimator;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The size is taken from the spec whatever its mode, so the parent must give this layout
        // bounded dimensions.
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits i heights down. With a height of 800, the front panel spans 0–800 and
            // the details span 800–1600.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // After a size change the scroll snaps to the current state at the new height, unless an
        // animation is already moving it.
        if (changed && (mAnimator == null || !mAnimator.isRunning())) {
            scrollTo(0, mOpen ? height : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children there is nothing to switch to, so panels keep all their
        // touches.
        if (getChildCount() < 2) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down position stored here is also used by onTouchEvent, so a drag is measured
            // from the original touch.
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            // The drag is taken over only when it passes the touch slop toward the other panel and
            // the current panel cannot scroll any further in that direction.
            // canScrollVertically(1) is false at the bottom of the front panel;
            // canScrollVertically(-1) is false at the top of the details.
            return mOpen ? dy > mTouchSlop && !getChildAt(1).canScrollVertically(-1)
                    : dy < -mTouchSlop && !getChildAt(0).canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The scroll follows the finger within 0..height. For example, when closed with dy
                // = -300, scrollY becomes 300.
                scrollTo(0, (int) Math.max(0, Math.min(height, (mOpen ? height : 0) - dy)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a height of 1000: when closed, dy = -250 gives 250 > 200, so the result is
                // open. When open, dy = 150 is less than 200, so the details stay open.
                boolean open = mOpen ? dy < height * PERCENT : -dy > height * PERCENT;
                ISlideCallback callback = getContext() instanceof ISlideCallback ? (ISlideCallback) getContext() : null;
                // If the state is unchanged or there is no callback, the layout snaps itself.
                // Otherwise the callback must call smoothOpen or smoothClose, or the panel stays
                // at the drag position.
                if (open == mOpen || callback == null) {
                    move(open, true);
                } else if (open) {
                    callback.openDetails(true);
                } else {
                    callback.closeDetails(true);
                }
                break;
        }
        // The layout consumes every event it receives, so the move and up events of the drag keep
        // arriving here.
        return true;
    }

    /** Shows the details panel. */
    public void smoothOpen(boolean smooth) {
        move(true, smooth);
    }

    /** Shows the front panel. */
    public void smoothClose(boolean smooth) {
        move(false, smooth);
    }

    private void move(boolean open, boolean smooth) {
        mOpen = open;
        if (SlideDebug.DEBUG) {
            Log.v(SlideDebug.TAG, open ? "open" : "close");
        }
        // A running animation is cancelled first, so that two animators never write scrollY at the
        // same time.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int target = open ? getHeight() : 0;
        if (!smooth) {
            scrollTo(0, target);
            return;
        }
        // The animation starts from the current scroll, such as where the finger was released, and
        // runs to the target over 300ms.
        mAnimator = ValueAnimator.ofInt(getScrollY(), target).setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
