/*
 * Opens a file from the application's assets as an image source. The Factory returns a fetcher
 * only for data that PrivateEvent.isAssetUri accepts; otherwise it returns null, which
 * Fetcher.Factory defines as unsupported. fetch drops the first path segment of the data and joins
 * the rest with "/". It opens that path through the context's AssetManager and returns the stream
 * as an ImageSource with AssetMetadata, plus the value ConnectedUser.Companion.fromPath gives for
 * that path and DataSource.DISK. Any failure is rethrown unwrapped.
 */
package app.coil.fetch;

import app.image.util.ConnectedUser;
import app.image.util.PrivateEvent;

import app.image.LoginRemoteDataSource;
import app.image.MediaApiClient;
import app.image.RenderContext;

import app.image.decode.AssetMetadata;
import app.image.decode.DataSource;
import app.image.decode.ImageSources;

import okio.Okio;

import app.collections.CollectionsKt;

import app.image.request.Options;

import app.coroutines.Continuation;

/**
 * A [Fetcher] that reads a file from the application's assets.
 */
public final class ScriptFetcher implements Fetcher {
    private final LoginRemoteDataSource data;
    private final Options options;


    public ScriptFetcher(LoginRemoteDataSource data, Options options) {
        this.data = data;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        try {
            // For example, segments ["x", "images", "logo.png"] give the asset path
            // "images/logo.png".
            String path = CollectionsKt.joinToString(CollectionsKt.drop(
                    MediaApiClient.pathSegments(this.data),
                    1),
                    "/",
                    null, null, 0, null, null, 62, null);

            // The opened asset stream is not closed in this method; it stays open inside the
            // returned source.
            return new SourceResult(
                    ImageSources.create(
                            Okio.buffer(Okio.source(options.getContext().getAssets().open(path))),
                            options.getFileSystem(),
                            new AssetMetadata(path)
                    ),
                    ConnectedUser.Companion.fromPath(path),
                    DataSource.DISK);
        } catch (Throwable throwable) {
            // sneakyThrow never returns, and writing throw in front only satisfies the compiler's
            // need for a throw or return.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as the one from opening the asset) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable passes out with its original type,
        // neither wrapped nor converted.
        throw (T) thrown;
    }

    public static final class Factory
            implements Fetcher.Factory {
        @Override
        public Fetcher create(Object data,
                              Options options,
                              RenderContext imageLoader) {
            Object data2 = data;
            // The cast runs before the asset check, so data of another type throws
            // ClassCastException instead of returning null.
            return createIfSupported(((LoginRemoteDataSource) data2), options, imageLoader);
        }

        public Fetcher createIfSupported(LoginRemoteDataSource data, Options options, RenderContext renderContext) {
            if (!PrivateEvent.isAssetUri(data)) {
                return null;
            }
            return new ScriptFetcher(data, options);
        }
    }
}
