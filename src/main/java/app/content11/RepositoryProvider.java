/*
 * Static provider that hands fifteen dependencies to RepositoryFactory.createRepository, which
 * builds a ContentStoreImpl, and returns the result as a ContentStore after
 * Preconditions.checkProvidesNotNull. Its MediaUploader, MediaTransformer and LinkProvider
 * parameters are the types that ContentRepositoryProvider, SyncRepositoryProvider and
 * SessionRepositoryProvider return, so those providers' results can be passed in here.
 */
package app.content11;

import app.account2.OwnerLocalDataSource;
import app.api.ApiClient2;
import app.content8.AttachmentUploader;
import app.helpers.LanguageProvider;
import app.links.TimeProvider;
import app.media3.MediaTransformer;
import app.media3.MediaUploader;
import app.media3.LinkProvider;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.player2.StringMapper;
import app.sync2.RefreshResolver;
import sync.requests.RequestEventListener;

import android.content.ContentResolver;
import android.content.Context;

import di.internal.Preconditions;
import di.internal.Provider;

public abstract class RepositoryProvider implements Provider{
  public static ContentStore provideRepository(
         RepositoryFactory factory,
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
    // Arguments go to createRepository in this method's own order; the factory itself then moves
    // context behind resolver when constructing ContentStoreImpl.
    return (ContentStore) Preconditions.checkProvidesNotNull(factory.createRepository(
        context,
        preferences,
        dataSource,
        resolver,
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
    ));
  }
}
