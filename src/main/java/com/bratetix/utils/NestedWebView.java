/*
 * Follows each touch gesture's vertical movement and passes it through NestedScrollingChildHelper.
 * A move is first offered to the scrolling parent, the rest goes to the WebView's own scrolling,
 * and whatever the page could not scroll is then offered to the parent. lastY and nestedOffsetY
 * carry state between the events of one gesture. The NestedScrollingChild methods delegate to the
 * helper that init creates.
 */
package com.bratetix.utils;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that takes part in nested scrolling, so a collapsing toolbar or app bar around it
 * moves with the page. Vertical drags are offered to the nested scrolling parent before and after
 * the page scrolls itself.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {

    /**
     * Index 1 of each array holds the vertical value: scrollOffset gets how far this view moved in
     * its window during a dispatch, and scrollConsumed gets how much the parent took.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    private NestedScrollingChildHelper childHelper;
    /**
     * y of the previous event, corrected for this view's own movement, so each delta measures only
     * the finger.
     */
    private int lastY;
    /**
     * Total distance this view has moved during the current gesture; reset on ACTION_DOWN.
     */
    private int nestedOffsetY;

    public NestedWebView(Context context) {
        super(context);
        init();
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
            nestedOffsetY = 0;
        int eventY = (int) ev.getY();
        // The event is shifted by how far this view has moved on screen during the gesture.
        MotionEvent event = MotionEvent.obtain(ev);
        // The WebView gets a shifted copy, so it sees coordinates as if the view had not moved;
        // the caller's event stays unchanged.
        event.offsetLocation(0, nestedOffsetY);
        boolean handled;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                handled = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved up. Example: lastY 500 and eventY 480
                // give 20.
                int deltaY = lastY - eventY;
                scrollOffset[0] = scrollOffset[1] = 0;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // The parent's share is removed before the page scrolls. Example: if the
                    // parent takes 15 of 20, then 5 remains for the page.
                    deltaY -= scrollConsumed[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Subtracting the view's movement keeps the next delta from counting the shift of
                // the view under the finger.
                lastY = eventY - scrollOffset[1];
                int oldScrollY = getScrollY();
                handled = super.onTouchEvent(event);
                // scrolledY is what the page really scrolled, and deltaY - scrolledY is the rest.
                // Example: with 5 left and the page already at its edge, scrolledY is 0 and all 5
                // go to the parent.
                int scrolledY = getScrollY() - oldScrollY;
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, scrollOffset)) {
                    nestedOffsetY += scrollOffset[1];
                    lastY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handled = super.onTouchEvent(event);
                // The nested scroll ends only after the WebView has handled the release.
                stopNestedScroll();
                break;
            default:
                handled = super.onTouchEvent(event);
                break;
        }
        // The copy made by obtain must be recycled; the original event belongs to the caller.
        event.recycle();
        return handled;
    }

    // NestedScrollingChild, all handled by the helper

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The null checks cover calls made before init has created the helper, such as calls from
        // the superclass constructor.
        if (childHelper != null)
            childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper != null && childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
