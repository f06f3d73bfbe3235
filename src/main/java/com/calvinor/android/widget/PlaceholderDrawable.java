/*
 * A single paint fills the whole clip area with grey. Then an optional nested thumbnail is drawn
 * on top, centred and clamped to that area. The stored colour filter is shared by the paint and
 * the thumbnail, so the thumbnail is tinted whether setThumbnail or setColorFilter is called
 * first.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What ThemedThumbnailImageView shows while it has no image: a plain grey area over the whole
 * canvas with the thumbnail, if one is set, centred at its own size. A colour filter tints both.
 */
public final class PlaceholderDrawable extends Drawable {
    private static final int BACKGROUND = 0xFFE0E0E0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect area = new Rect();
    @Nullable
    private Drawable thumbnail;
    @Nullable
    private ColorFilter colorFilter;

    public PlaceholderDrawable(Context context) {
        paint.setColor(BACKGROUND);
    }

    public void setThumbnail(@Nullable Drawable thumbnail) {
        // mutate() stops the filter set below from changing other drawables that share this
        // thumbnail's state.
        this.thumbnail = thumbnail == null ? null : thumbnail.mutate();
        if (this.thumbnail != null) {
            this.thumbnail.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The clip bounds are used, not getBounds(), so whatever area the canvas allows is filled.
        canvas.getClipBounds(area);
        canvas.drawRect(area, paint);
        if (thumbnail != null) {
            // A negative intrinsic size (none) clamps to 0, and larger sizes clamp to the area.
            // For example, a 200x80 thumbnail in a 100x100 area draws 100x80 at left 0, top 10.
            int width = Math.min(Math.max(thumbnail.getIntrinsicWidth(), 0), area.width());
            int height = Math.min(Math.max(thumbnail.getIntrinsicHeight(), 0), area.height());
            int left = area.centerX() - width / 2;
            int top = area.centerY() - height / 2;
            thumbnail.setBounds(left, top, left + width, top + height);
            thumbnail.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the grey paint takes the alpha; the thumbnail keeps its own.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        paint.setColorFilter(colorFilter);
        if (thumbnail != null) {
            thumbnail.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
