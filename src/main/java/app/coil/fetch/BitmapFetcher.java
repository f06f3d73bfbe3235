/*
 * Wraps an in-memory Bitmap as a finished image without decoding anything. The Factory casts the
 * incoming data to Bitmap and builds a fetcher that holds it with the request options. fetch then
 * wraps the bitmap in a BitmapDrawable, using the resources from the options' context, and returns
 * it as a drawable result reported as coming from memory.
 */
package app.coil.fetch;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.image.ImageDrawable;
import app.image.ImageDrawables;
import app.image.RenderContext;

import app.image.decode.DataSource;

import app.image.request.Options;

import app.coroutines.Continuation;

/**
 * A [Fetcher] that converts an [Bitmap] into a [DrawableResult].
 */
public final class BitmapFetcher implements Fetcher {
    private final Bitmap bitmap;
    private final Options options;


    public BitmapFetcher(Bitmap bitmap, Options options) {
        this.bitmap = bitmap;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        ImageDrawable drawable = ImageDrawables.create(new BitmapDrawable(
                options.getContext().getResources(),
                bitmap));
        // The flag is false because the bitmap is used as given. DrawableFetcher passes true only
        // when it has drawn a new bitmap.
        return new DrawableResult(
                drawable,
                false,
                DataSource.MEMORY);
    }

    public static final class Factory
            implements Fetcher.Factory {
        @Override
        public Fetcher create(Object data,
                              Options options,
                              RenderContext imageLoader) {
            Object data2 = data;
            // The cast is unchecked, so data that is not a Bitmap throws ClassCastException here
            // instead of returning null.
            return createForBitmap(((Bitmap) data2), options, imageLoader);
        }
        public Fetcher createForBitmap(Bitmap data, Options options, RenderContext imageLoader) {
            return new BitmapFetcher(data, options);
        }
    }
}
