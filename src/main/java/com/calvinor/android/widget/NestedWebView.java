/*
 * A WebView that joins nested scrolling as a child so a scrolling parent can take part of each
 * vertical drag. Touch events are copied, shifted by the offset the parent has caused so far, and
 * passed to WebView. On each move the parent is asked to consume first and then gets the
 * remainder. The event type decides the order: down resets the offset and starts a nested scroll,
 * up or cancel stops it. Every nested-scroll method is forwarded to one
 * NestedScrollingChildHelper.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedWebView extends WebView implements NestedScrollingChild {

    /**
     * Vertical offset for nested scrolling.
     */
    private int nestedOffsetY;

    /**
     * Last Y coordinate during scroll. Used to calculate the distance between two Y coordinates
     * (d = y_final - y_init).
     */
    private int lastTouchY;

    /**
     * Offset in window reported by the nested scroll parent when consuming the nested scrolling.
     */
    private final int[] nestedScrollOffset = new int[2];

    /**
     * In order to do the manual scrolling we need to consume the same amount of pixels that the
     * container consumed.
     */
    private final int[] nestedScrollConsumed = new int[2];

    /**
     * Use for nested scroll in order to consume some distance of a translation Y coordinate.
     */
    private NestedScrollingChildHelper nestedScrollHelper = new NestedScrollingChildHelper(this);

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this, the helper would not dispatch anything to a parent.
        setNestedScrollingEnabled(true);
    }


    @Override
    public boolean dispatchNestedFling(float velocityX,
                                       float velocityY,
                                       boolean consumed) {
        // The fling and scroll methods below simply forward to the helper, which finds and tracks
        // the nested parent.
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX,
                                          float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx,
                                           int dy,
                                           @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed,
                                        int dyConsumed,
                                        int dxUnconsumed,
                                        int dyUnconsumed,
                                        @Nullable int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed
                , offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean superOnTouchEvent = false;
        // The copy is changed through offsetLocation, so the caller's event is left untouched. The
        // copy is recycled before returning.
        MotionEvent event2 = MotionEvent.obtain(event);
        final int action = event2.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no offset from earlier parent movement.
            nestedOffsetY = 0;
        }

        // Read before shifting, so the drag distance uses the raw position.
        int eventY = (int) event2.getY();
        // Shifts the copy by the total distance the parent has moved this view, so WebView sees
        // coordinates continuous with its own scrolling.
        event2.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; e.g. last 500 and now 480 gives 20.
                int deltaY = lastTouchY - eventY;
                // The parent may consume part first; e.g. it takes 12 and moves this view up 12,
                // so deltaY becomes 8 and lastTouchY becomes 492.
                if (dispatchNestedPreScroll(0, deltaY, nestedScrollConsumed, nestedScrollOffset)) {
                    deltaY -= nestedScrollConsumed[1];
                    lastTouchY = eventY - nestedScrollOffset[1];
                    event2.offsetLocation(0, -nestedScrollOffset[1]);
                    nestedOffsetY += nestedScrollOffset[1];
                }
                superOnTouchEvent = super.onTouchEvent(event2);
                // The remaining deltaY is offered to the parent as unconsumed; any further
                // movement of this view is added to the offset and the last position.
                if (dispatchNestedScroll(0, nestedScrollOffset[1], 0, deltaY, nestedScrollOffset)) {
                    event2.offsetLocation(0, nestedScrollOffset[1]);
                    nestedOffsetY += nestedScrollOffset[1];
                    lastTouchY -= nestedScrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // WebView sees the down before the nested scroll starts and the start position is
                // recorded.
                superOnTouchEvent = super.onTouchEvent(event2);
                lastTouchY = eventY;
                // start NestedScroll
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Other actions, such as a second pointer going down, skip this switch, are never
                // passed to WebView and return false.
                superOnTouchEvent = super.onTouchEvent(event2);
                // end NestedScroll
                stopNestedScroll();
                break;
        }
        // Only the copy is recycled; the caller's event is never changed.
        event2.recycle();
        return superOnTouchEvent;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

}
