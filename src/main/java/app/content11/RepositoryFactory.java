/*
 * Builds this package's repositories: each package-private method constructs one concrete class
 * and returns it as an interface type, and each of the four provider classes here forwards to one
 * of them. createRepository yields a ContentStoreImpl, createContentRepository a
 * LocalDocumentMapper, createSyncRepository an ImageOrientationFixer and createSessionRepository a
 * UrlInfoRepository. The factory holds no state, so call order is free, but the MediaUploader,
 * MediaTransformer and LinkProvider returned by the last three match parameters of
 * createRepository, so their results can feed it.
 */
package app.content11;

import app.account2.OwnerLocalDataSource;
import app.api.ApiClient2;
import app.content8.AttachmentUploader;
import app.content8.ImageOrientationFixer;
import app.content8.LocalDocumentMapper;
import app.content8.UrlInfoRepository;
import app.helpers.DateTimeFormatProvider;
import app.helpers.LanguageProvider;
import app.links.TimeProvider;
import app.media3.DocumentRepository;
import app.media3.LinkProvider;
import app.media3.MediaTransformer;
import app.media3.MediaUploader;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.player2.StringMapper;
import app.sync2.RefreshResolver;
import sync.requests.RequestEventListener;

import android.content.ContentResolver;
import android.content.Context;

public final class RepositoryFactory {
  ContentStore createRepository(
        Context context,
        OwnerLocalDataSource preferences,
        ApiClient2 dataSource,
        ContentResolver resolver,
        RefreshResolver refreshHelper,
        AttachmentUploader fileManager,
        MediaUploader sourceCache,
        MediaTransformer syncManager,
        TextTransform attachmentExtractor,
        LanguageProvider textFormatter,
        LinkProvider sessionManager,
        RequestEventListener logger,
        TimeProvider timeSource,
        TextFormatter commands,
        StringMapper storageHandler) {
    // Constructor order differs from this method's parameters: context moves from first to fourth,
    // so ContentStoreImpl receives preferences, dataSource, resolver, context, then the remaining
    // eleven in their declared order.
    return new ContentStoreImpl(
            preferences,
            dataSource,
            resolver,
            context,
            refreshHelper,
            fileManager,
            sourceCache,
            syncManager,
            attachmentExtractor,
            textFormatter,
            sessionManager,
            logger,
            timeSource,
            commands,
            storageHandler
    );
  }

  MediaUploader createContentRepository(
        ContentResolver contentProvider,
        DocumentRepository contentProcessor) {
    return new LocalDocumentMapper(contentProvider, contentProcessor);
  }

  MediaTransformer createSyncRepository(
        Context context,
        ContentResolver resolver,
        DateTimeFormatProvider imageProcessor,
        TimeProvider timeSource,
        DocumentRepository contentProcessor) {
    // Arguments reach ImageOrientationFixer in the same order they arrive here.
    return new ImageOrientationFixer(
            context,
            resolver,
            imageProcessor,
            timeSource,
            contentProcessor);
  }

  LinkProvider createSessionRepository(ApiClient2 apiClient) {
    return new UrlInfoRepository(apiClient);
  }
}
