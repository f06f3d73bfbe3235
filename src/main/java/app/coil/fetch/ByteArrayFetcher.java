/*
 * Turns a byte array into an image source result. The Factory casts the data to byte[] and keeps
 * it with the options. fetch copies the bytes into an okio Buffer, wraps that buffer as an
 * ImageSource bound to the options' file system, and returns it with a null second argument and
 * DataSource.MEMORY.
 */
package app.coil.fetch;

import app.image.RenderContext;

import app.image.decode.DataSource;
import app.image.decode.ImageSource;
import app.image.decode.ImageSources;

import okio.Buffer;

import app.image.request.Options;

import app.coroutines.Continuation;

/**
 * A [Fetcher] that converts an [ByteArray] into a [SourceResult].
 */
public final class ByteArrayFetcher implements Fetcher {
    private final byte[] bytes;
    private final Options options;


    public ByteArrayFetcher(byte[] bytes, Options options) {
        this.bytes = bytes;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        // Copy the byte array into a new buffer.
        Buffer buffer = new Buffer();
        // Because the bytes are copied, later changes to the caller's array do not reach the
        // returned source.
        buffer.write(bytes);

        ImageSource source = ImageSources.create$default(buffer, options.getFileSystem(), null, 4, null);
        return new SourceResult(source, null, DataSource.MEMORY);
    }

    public static final class Factory
            implements Fetcher.Factory {
        @Override
        public Fetcher create(Object data,
                              Options options,
                              RenderContext imageLoader) {
            Object data2 = data;
            // Data that is not a byte[] throws ClassCastException here rather than giving null.
            return createForBytes(((byte[]) data2), options, imageLoader);
        }
        public Fetcher createForBytes(byte[] data, Options options, RenderContext imageLoader) {
            return new ByteArrayFetcher(data, options);
        }
    }
}
