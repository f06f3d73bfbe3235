/*
 * Exposes a ByteBuffer as an image source result without first copying it into an array. fetch
 * reads the buffer through the okio Source from ByteBufferSource.asSource and buffers it. It
 * builds an ImageSource with the options' file system and a BufferMetadata around the same buffer,
 * reported as coming from memory.
 */
package app.coil.fetch;

import app.image.RenderContext;

import app.image.decode.BufferMetadata;
import app.image.decode.DataSource;
import app.image.decode.ImageSources;

import java.nio.ByteBuffer;

import okio.Okio;

import app.image.request.Options;

import app.coroutines.Continuation;

/**
 * A [Fetcher] that converts a [ByteBuffer] into a [SourceResult].
 */
public final class ByteBufferFetcher implements Fetcher {
    private final ByteBuffer buffer;
    private final Options options;

    public ByteBufferFetcher(ByteBuffer buffer, Options options) {
        this.buffer = buffer;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        // asSource works on a slice, so reading never moves the caller buffer's position or limit.
        // The bytes read run from its position at fetch time up to its limit.
        return new SourceResult(
                ImageSources.create(
                        Okio.buffer(ByteBufferSource.asSource(buffer)),
                        options.getFileSystem(),
                        new BufferMetadata(buffer)),
                null,
                DataSource.MEMORY);
    }

    public static final class Factory implements Fetcher.Factory {
        @Override
        public Fetcher create(Object data,
                              Options options,
                              RenderContext imageLoader) {
            // Data that is not a ByteBuffer throws ClassCastException here.
            return createForBuffer((ByteBuffer) data, options, imageLoader);
        }

        public Fetcher createForBuffer(
                ByteBuffer data,
                Options options,
                RenderContext imageLoader) {
            return new ByteBufferFetcher(data, options);
        }
    }
}
