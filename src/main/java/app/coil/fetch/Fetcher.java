package app.coil.fetch;

import app.image.RenderContext;

import app.image.request.Options;

import app.coroutines.Continuation;

/**
 * Fetches image data.
 */
public interface Fetcher {

    /**
     * Returns an untyped result; the fetchers here return SourceResult or DrawableResult.
     */
    Object fetch(Continuation continuation);

    /**
     * Creates [Fetcher]s.
     */
    interface Factory {

        /**
         * Create a new [Fetcher] for the given [data] or return null if the data type is not supported.
         */
        Fetcher create(Object data, Options options, RenderContext imageLoader);
    }
}
