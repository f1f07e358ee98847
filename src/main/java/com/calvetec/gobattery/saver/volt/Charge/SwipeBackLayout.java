/*
 * Routes touches through a ViewDragHelper, whose DragCallback keeps each child moving along the
 * one axis and direction chosen by dragEdge. On release the callback either finishes the owning
 * activity or settles the child back to (0, 0), and computeScroll runs that settle animation frame
 * by frame. dragEdge is read on every callback, so changing it takes effect on the next drag.
 */
package com.calvetec.gobattery.saver.volt.Charge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content and lets the user drag it away from the drag edge (LEFT drags it to
 * the right, TOP downwards, and so on). Released past half the width (or height) it finishes the
 * activity; released earlier it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    public enum DragEdge {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }

    private final ViewDragHelper dragHelper;
    private DragEdge dragEdge = DragEdge.LEFT;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sensitivity 1 keeps the helper's normal touch slop; the callback is an inner class, so
        // it can read this layout's size and dragEdge directly.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting lets a drag begin even over a child that handles touches; the helper
        // returns true once the movement passes the touch slop, and this layout then takes the
        // gesture.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true, including for DOWN, keeps the rest of the gesture coming here, which the
        // helper needs to track the drag.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call moves the view one step along the settle started in onViewReleased; while it
        // returns true another frame is requested, so the slide back runs to the end.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private boolean horizontal() {
        return dragEdge == DragEdge.LEFT || dragEdge == DragEdge.RIGHT;
    }

    /** Finishes the activity this layout belongs to, if there is one. */
    private void finishActivity() {
        Context context = getContext();
        // The layout may have been created with a wrapping context such as a theme wrapper, so
        // base contexts are unwrapped until an Activity or a non-wrapper is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child can be captured from any touch point, not only near the drag edge.
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range on the active axis only tells the helper which direction counts as
            // a drag, both for slop checks and for settle timing.
            return horizontal() ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return horizontal() ? 0 : getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (dragEdge == DragEdge.LEFT) {
                // For LEFT, left stays within 0..width, so content moves only rightward; on a 1080
                // px layout a drag to -50 stays at 0 and one to 1200 stops at 1080. RIGHT mirrors
                // this to -width..0.
                return Math.max(0, Math.min(getWidth(), left));
            } else if (dragEdge == DragEdge.RIGHT) {
                return Math.max(-getWidth(), Math.min(0, left));
            }
            // For TOP or BOTTOM, the horizontal position stays pinned at 0.
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (dragEdge == DragEdge.TOP) {
                return Math.max(0, Math.min(getHeight(), top));
            } else if (dragEdge == DragEdge.BOTTOM) {
                return Math.max(-getHeight(), Math.min(0, top));
            }
            return 0;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int offset = horizontal() ? Math.abs(releasedChild.getLeft()) : Math.abs(releasedChild.getTop());
            int range = horizontal() ? getWidth() : getHeight();
            // On a 1080 px width the child must be released more than 540 px out; at exactly 540
            // it slides back, and the release velocity plays no part.
            if (offset > range / 2) {
                finishActivity();
            } else {
                // This starts the settle that computeScroll continues; invalidate triggers the
                // first computeScroll.
                dragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }
    }
}
