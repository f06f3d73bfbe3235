/*
 * Draws a placeholder user row: it inflates its own skeleton layout, sets a minimum height and
 * vertical padding, and can paint a bottom divider over its children. The divider runs from the
 * title's left edge to the view's width minus the user image size, and is drawn only after
 * setBottomDividerEnabled(true). An optional AttachListener is told when the view enters or leaves
 * a window.
 */
package com.calvinor.android.features.contentlegacy.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvinor.android.widget.AttachListener;

import resources.DimenIds;
import app.di3.DrawableIds;
import resources.LayoutIds;
import app.di3.ViewIds;

/**
 * Custom component that draw a skeleton "widget user item".
 */
public final class WidgetUserSkeletonView extends ConstraintLayout {

    private final int dividerHeight;
    private final Drawable dividerDrawable;
    private final TextView titleView;

    private AttachListener attachListener;
    private boolean showBottomDivider;

    public WidgetUserSkeletonView(Context context) {
        this(context, null);
    }

    public WidgetUserSkeletonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetUserSkeletonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The skeleton children are inflated into this view itself, so titleView can be found
        // directly below.
        LayoutInflater.from(context).inflate(LayoutIds.user_skeleton, this, true);

        Resources res = context.getResources();
        setMinHeight(res.getDimensionPixelSize(DimenIds.dimen_min_item_height));
        int padding = res.getDimensionPixelSize(DimenIds.dimen_common_spacing);
        setPadding(0, padding, 0, padding);

        titleView = findViewById(ViewIds.item_users_skeleton_title);

        dividerDrawable = compat.DrawableResources.getDrawable(context, DrawableIds.widget_divider);
        // A drawable without an intrinsic height reports -1, which is clamped to 0; that disables
        // the divider, as does a missing drawable.
        dividerHeight = dividerDrawable != null ? Math.max(0, dividerDrawable.getIntrinsicHeight()) : 0;
    }

    public static WidgetUserSkeletonView create(LayoutInflater layoutInflater, ViewGroup parent) {
        // The widget_user_skeleton layout must have this class as its root, or the cast fails.
        return (WidgetUserSkeletonView) layoutInflater.inflate(LayoutIds.widget_user_skeleton, parent, false);
    }

    public void setAttachListener(AttachListener attachListener) {
        this.attachListener = attachListener;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the divider lies on top of them.
        super.dispatchDraw(canvas);

        if (dividerHeight > 0 && dividerDrawable != null && showBottomDivider) {
            // Example: a view 72 px tall and 360 px wide, with a 1 px divider and a 40 px image
            // size, gets a divider from the title's left edge to 320, between 71 and 72.
            int dividerBottom = getHeight();
            int dividerTop = dividerBottom - dividerHeight;
            int dividerLeft = titleView.getLeft();
            int dividerRight = (int) (getWidth() - getResources().getDimension(DimenIds.dimen_user_image_size));
            dividerDrawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            dividerDrawable.draw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachListener != null) {
            // The listener is notified after the framework's own attach handling has run.
            attachListener.onViewAttached(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachListener != null) {
            attachListener.onViewDetached(this);
        }
    }

    /**
     * Toggle the bottom divider visibility
     */
    public void setBottomDividerEnabled(boolean showDivider) {
        showBottomDivider = showDivider;
        // The flag is read only inside dispatchDraw, so a redraw is requested for the change to
        // show.
        invalidate();
    }

}
