/*
 * Returns a Drawable as a drawable result and rasterises it only when
 * PrivateEvent.isVectorDrawable is true. In that case DrawableConverter draws it into a Bitmap
 * using the options' config, width, height and scale, and the bitmap is wrapped in a
 * BitmapDrawable. Otherwise the given drawable object itself is passed through. The same boolean
 * goes into DrawableResult, so the result records whether a new bitmap was made. The source is
 * always DataSource.MEMORY.
 */
package app.coil.fetch;

import app.image.util.DrawableConverter;
import app.image.util.PrivateEvent;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.image.ImageDrawable;
import app.image.ImageDrawables;
import app.image.RenderContext;

import app.image.decode.DataSource;

import app.image.request.Options;
import app.image.request.OptionsUtils;

import app.imagesize.SizeMode;

import app.coroutines.Continuation;

public final class DrawableFetcher
        implements Fetcher {
    private final Drawable drawable;
    private final Options options;

    public DrawableFetcher(Drawable drawable, Options options) {
        this.drawable = drawable;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        Drawable result;
        boolean found = PrivateEvent.isVectorDrawable(this.drawable);
        Bitmap bitmap;
        if (found) {
            // The last argument is true only when the options' scale equals SizeMode.INEXACT.
            bitmap = DrawableConverter.Companion.toBitmap(this.drawable,
                    OptionsUtils.getConfig(this.options),
                    this.options.getWidth(),
                    this.options.getHeight(),
                    this.options.getScale() == SizeMode.INEXACT);
            result = new BitmapDrawable(this.options.getContext().getResources(), bitmap);
        } else {
            // This is the caller's own instance, not a copy, so anything that changes it later
            // changes the result too.
            result = this.drawable;
        }
        ImageDrawable drawable = ImageDrawables.create(result);
        // found is true exactly when a new BitmapDrawable was built above.
        return new DrawableResult(drawable, found, DataSource.MEMORY);
    }


    /**
     * Creates a [DrawableFetcher] for [Drawable] data.
     */
    public static final class Factory
            implements Fetcher.Factory {
        @Override
        public Fetcher create(Object data, Options options, RenderContext imageLoader) {
            Object data2 = data;
            // Data that is not a Drawable throws ClassCastException here.
            return createForDrawable(((Drawable) data2), options, imageLoader);
        }

        public Fetcher createForDrawable(Drawable data, Options options, RenderContext imageLoader) {
            return new DrawableFetcher(data, options);
        }
    }
}
