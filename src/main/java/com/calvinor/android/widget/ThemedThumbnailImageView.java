/*
 * An image view that draws a PlaceholderDrawable instead of its image when no drawable is set or
 * the drawable reports a zero width or height. It also ties a ThrottledThemeApplier from the
 * context's ThemeEngine to its window lifecycle. The constructor creates both the applier and the
 * placeholder; attach hands the view to the applier, and detach releases it. Color filters and
 * thumbnails set from outside go to the placeholder.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import theme2.ThemeEngine;
import theme2.ThrottledThemeApplier;

/**
 * ImageView with the ability to display a placeholder when the image is not available or has no size.
 *
 * @see PlaceholderDrawable
 */
public final class ThemedThumbnailImageView extends AppCompatImageView {

    private final ThrottledThemeApplier themeTinter;

    @SuppressWarnings("NullableProblems")
    private PlaceholderDrawable placeholder;

    public ThemedThumbnailImageView(@NonNull Context context) {
        this(context, null);
    }

    public ThemedThumbnailImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passing 0 as the style attribute means no default style is taken from the theme.
        this(context, attrs, 0);
    }

    public ThemedThumbnailImageView(
        @NonNull Context context,
        @Nullable AttributeSet attrs,
        int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);

        // Init theme callbacks
        themeTinter = new ThrottledThemeApplier(ThemeEngine.getInstance(context));
        placeholder = new PlaceholderDrawable(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        themeTinter.applyWithTag(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        themeTinter.release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            placeholder.draw(canvas);
        } else {
            int height = drawable.getIntrinsicHeight();
            int width = drawable.getIntrinsicWidth();
            // Example: a drawable of width 0 and height 40 draws the placeholder, while a drawable
            // with no intrinsic size reports -1, which is not 0, so the superclass draws it.
            if (width == 0 || height == 0) {
                placeholder.draw(canvas);
            } else {
                super.onDraw(canvas);
            }
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The filter goes to the placeholder only; super.setColorFilter is not called here.
        placeholder.setColorFilter(cf);
    }

    /**
     * Change the thumbnail Drawable of the placeholder.
     *
     * @param thumbnailDrawable The thumbnail drawable.
     */
    public void setThumbnailDrawable(Drawable thumbnailDrawable) {
        placeholder.setThumbnail(thumbnailDrawable);
    }

}
