/*
 * Supplies the BaseLocalDataStore for the post feature. It forwards seventeen dependencies to
 * PostModule.provideBaseLocalDataStore, which builds a LocalDataStoreImpl, and passes the result
 * through Preconditions.checkProvidesNotNull before returning it as a BaseLocalDataStore.
 */
package app.post4;

import android.content.ContentResolver;
import android.content.Context;

import app.account2.OwnerLocalDataSource;
import app.api.ApiClient2;
import app.comment.store.BaseLocalDataStore;
import app.content8.AttachmentUploader;
import app.helpers.LanguageProvider;
import app.links.TimeProvider;
import app.media3.LinkProvider;
import app.media3.MediaTransformer;
import app.media3.MediaUploader;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.player2.StringMapper;
import app.post.PostLocalDataSource;
import app.post.PostRemoteDataSource;
import app.sync2.RefreshResolver;
import di.internal.Preconditions;
import di.internal.Provider;
import sync.requests.RequestEventListener;

public abstract class PostDataSourceProvider implements Provider {
    /**
     * Arguments go across in declared order; PostModule then moves context to fourth place for the
     * LocalDataStoreImpl constructor, so any new dependency has to be threaded through this
     * method, PostModule and that constructor alike.
     */
    public static BaseLocalDataStore provide(PostModule module, Context context, OwnerLocalDataSource ownerLocalDataSource, ApiClient2 apiClient, ContentResolver contentResolver, LanguageProvider languageProvider, RefreshResolver refreshResolver, LinkProvider linkProvider, RequestEventListener requestEventListener, TimeProvider timeProvider, AttachmentUploader attachmentUploader, MediaUploader mediaUploader, MediaTransformer mediaTransformer, PostLocalDataSource postLocalDataSource, PostRemoteDataSource postRemoteDataSource, TextFormatter textFormatter, TextTransform textTransform, StringMapper stringMapper) {
        return (BaseLocalDataStore) Preconditions.checkProvidesNotNull(module.provideBaseLocalDataStore(context, ownerLocalDataSource, apiClient, contentResolver, languageProvider, refreshResolver, linkProvider, requestEventListener, timeProvider, attachmentUploader, mediaUploader, mediaTransformer, postLocalDataSource, postRemoteDataSource, textFormatter, textTransform, stringMapper));
    }
}
