/*
 * Builds the comment and local-storage objects for the post feature; each method calls one
 * constructor or hands its argument back, and the Provider classes in this package call these
 * package-private methods and check their results. Their types chain together: a
 * BaseLocalDataStore can be bound as a LocalDataStore, which provideCommentActionFactory takes,
 * and the resulting CommentActionFactory is an input of provideSaveCommentStore.
 */
package app.post4;

import android.content.ContentResolver;
import android.content.Context;

import app.api.ApiClient2;
import app.comment.store.BaseLocalDataStore;
import app.comment.store.LocalDataStore;
import app.comment.store.LocalDataStoreImpl;
import app.comment2.CommentActionFactory;
import app.comment2.CommentStore;
import app.comments2.SaveCommentStore;
import app.account2.OwnerLocalDataSource;
import app.content8.AttachmentUploader;
import app.helpers.LanguageProvider;
import app.links.TimeProvider;
import app.markdown.MarkdownRenderer;
import app.media3.LinkProvider;
import app.media3.LinkResolveScheduler;
import app.media3.MediaTransformer;
import app.media3.MediaUploadScheduler;
import app.media3.MediaUploader;
import app.media3.FileUploadRepositoryImpl;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.player2.StringMapper;
import app.post.PostLocalDataSource;
import app.post.PostRemoteDataSource;
import app.result3.UserNameFormatter;
import app.sync2.RefreshResolver;
import app.userdirectory.UserDirectoryRepository;
import app.userdirectory.UserDirectoryStore;
import app.wiring.Services;
import app.tasks.DatabaseTaskHandler;
import elronia.TranslationService;
import sync.requests.RequestEventListener;

import java.util.concurrent.Executor;

public final class PostModule {
    /**
     * Passes its arguments to CommentActionFactory in order, except that services becomes
     * services.getTaskRepository(), placed last after the two handlers. localTaskHandler and
     * remoteTaskHandler share a type, so swapping them would still compile; their order here is
     * the only thing that tells them apart.
     */
    CommentActionFactory provideCommentActionFactory(Context context, OwnerLocalDataSource ownerLocalDataSource, MarkdownRenderer markdownRenderer, TextFormatter textFormatter, TextTransform textTransform, StringMapper stringMapper, UserNameFormatter userNameFormatter, LocalDataStore localDataSource, CommentStore remoteDataSource, UserDirectoryStore userDirectoryStore, TranslationService translationService, LanguageProvider languageProvider, PostLocalDataSource postLocalDataSource, Services services, DatabaseTaskHandler localTaskHandler, DatabaseTaskHandler remoteTaskHandler) {
        return new CommentActionFactory(context, ownerLocalDataSource, markdownRenderer, textFormatter, textTransform, stringMapper, userNameFormatter, localDataSource, remoteDataSource, userDirectoryStore, translationService, languageProvider, postLocalDataSource, localTaskHandler, remoteTaskHandler, services.getTaskRepository());
    }

    /**
     * Returns the same object, only retyped; no wrapper or copy is made, so users of either type
     * share one instance.
     */
    LocalDataStore bindLocalDataStore(BaseLocalDataStore dao) {
        return dao;
    }

    /**
     * Forwards all seven arguments in order to the SaveCommentStore constructor.
     */
    SaveCommentStore provideSaveCommentStore(CommentActionFactory actionFactory, FileUploadRepositoryImpl commentFileUploadRepository, MediaUploadScheduler mediaUploadScheduler, LinkResolveScheduler linkResolveScheduler, UserDirectoryRepository userRepo, LanguageProvider languageProvider, Executor executor) {
        return new SaveCommentStore(actionFactory, commentFileUploadRepository, mediaUploadScheduler, linkResolveScheduler, userRepo, languageProvider, executor);
    }

    /**
     * LocalDataStoreImpl takes context fourth, after contentResolver, rather than first as here;
     * the other arguments keep their order.
     */
    BaseLocalDataStore provideBaseLocalDataStore(Context context, OwnerLocalDataSource ownerLocalDataSource, ApiClient2 apiClient, ContentResolver contentResolver, LanguageProvider languageProvider, RefreshResolver refreshResolver, LinkProvider linkProvider, RequestEventListener requestEventListener, TimeProvider timeProvider, AttachmentUploader attachmentUploader, MediaUploader mediaUploader, MediaTransformer mediaTransformer, PostLocalDataSource postLocalDataSource, PostRemoteDataSource postRemoteDataSource, TextFormatter textFormatter, TextTransform textTransform, StringMapper stringMapper) {
        return new LocalDataStoreImpl(ownerLocalDataSource, apiClient, contentResolver, context, languageProvider, refreshResolver, linkProvider, requestEventListener, timeProvider, attachmentUploader, mediaUploader, mediaTransformer, postLocalDataSource, postRemoteDataSource, textFormatter, textTransform, stringMapper);
    }
}
