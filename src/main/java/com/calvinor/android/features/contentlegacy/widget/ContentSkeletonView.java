/*
 * A placeholder row with the same minimum height and vertical padding as the content rows. It can
 * draw a bottom divider that starts at an anchor child's left edge and stops an inset short of the
 * right edge. Attaching to and detaching from the window are reported to an optional
 * AttachListener, so a caller can react to the row's lifetime on screen.
 */
package com.calvinor.android.features.contentlegacy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvinor.android.widget.AttachListener;

import app.di3.AppResourceIds;
import app.di3.DrawableIds;
import app.di3.IntegerIds;
import app.di3.ViewIds;

public final class ContentSkeletonView extends ConstraintLayout {
    private View anchorView;
    private AttachListener attachListener;
    private final Drawable dividerDrawable;
    private final int dividerHeight;
    private boolean showBottomDivider;

    public ContentSkeletonView(Context context) {
        this(context, null);
    }

    public ContentSkeletonView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ContentSkeletonView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(context).inflate(AppResourceIds.viewContentSkeleton, (ViewGroup) this, true);
        this.anchorView = findViewById(ViewIds.skeletonAnchor);
        // Uses the same dimensions as the content rows so that replacing a skeleton with real
        // content does not change the row height.
        setMinHeight(context.getResources().getDimensionPixelSize(IntegerIds.itemMinHeight));
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(IntegerIds.itemVerticalPadding);
        setPadding(0, dimensionPixelSize, 0, dimensionPixelSize);
        Drawable drawable = AppCompatResources.getDrawable(context, DrawableIds.listDivider);
        this.dividerDrawable = drawable;
        // Clamped at 0 because getIntrinsicHeight returns -1 for drawables without an intrinsic
        // size. A height of 0 turns the divider off in dispatchDraw.
        this.dividerHeight = drawable != null ? Math.max(0, drawable.getIntrinsicHeight()) : 0;
    }

    /**
     * Inflates the item layout with attachToRoot false, so the caller must add the returned view
     * to a parent. The cast assumes that layout's root is a ContentSkeletonView.
     */
    public static ContentSkeletonView inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return (ContentSkeletonView) layoutInflater.inflate(AppResourceIds.itemContentSkeleton, viewGroup, false);
    }

    @Override // android.view.View
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.dividerHeight <= 0 || this.dividerDrawable == null || !this.showBottomDivider) {
            return;
        }
        int height = getHeight();
        // The right edge is the width minus the inset, truncated to an int. For example, a width
        // of 400 and an inset of 16.5 give 383.5, which becomes 383.
        this.dividerDrawable.setBounds(this.anchorView.getLeft(), height - this.dividerHeight, (int) (getWidth() - getResources().getDimension(IntegerIds.skeletonDividerEndInset)), height);
        this.dividerDrawable.draw(canvas);
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is read into a local and null-checked, so attaching without a listener does
        // nothing.
        AttachListener attachListener = this.attachListener;
        if (attachListener != null) {
            attachListener.onViewAttached(this);
        }
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AttachListener attachListener = this.attachListener;
        if (attachListener != null) {
            attachListener.onViewDetached(this);
        }
    }

    public void setAttachListener(AttachListener attachListener) {
        this.attachListener = attachListener;
    }

    /**
     * The divider is off until this is called with true. invalidate triggers a redraw with the new
     * value.
     */
    public void setBottomDividerEnabled(boolean z) {
        this.showBottomDivider = z;
        invalidate();
    }
}
