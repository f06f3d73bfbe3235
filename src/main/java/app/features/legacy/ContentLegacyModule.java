/*
 * Supplies the comment objects for the legacy content feature: the ContentStore serves as the
 * LocalDataStore, a CommentActionFactory is assembled from many collaborators, and a
 * SaveCommentStore is built on top of that factory. The provider classes in this package call
 * these methods and null-check their results.
 */
package app.features.legacy;

import android.content.Context;
import app.account2.OwnerLocalDataSource;
import app.comment.store.LocalDataStore;
import app.comment2.CommentActionFactory;
import app.comment2.CommentStore;
import app.comments2.SaveCommentStore;
import app.content11.ContentStore;
import app.helpers.LanguageProvider;
import app.markdown.MarkdownRenderer;
import app.media3.FileUploadRepositoryImpl;
import app.media3.LinkResolveScheduler;
import app.media3.MediaUploadScheduler;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.player2.StringMapper;
import app.result3.UserNameFormatter;
import usecase.DatabaseTaskHandler;
import elronia.TranslationService;
import app.userdirectory.UserLocalDataSource;
import app.userdirectory.UserDirectoryRepository;
import app.wiring.Services;
import java.util.concurrent.Executor;

public final class ContentLegacyModule {

    public ContentLegacyModule() {
    }

    /**
     * Returns the same ContentStore object, so code that asks for a LocalDataStore gets that store
     * itself.
     */
    LocalDataStore bindLocalDataStore(ContentStore store) {
        return store;
    }

    /**
     * The arguments are forwarded in order, except that the thirteenth constructor slot gets null,
     * and Services is not passed itself: only its task repository, fetched on each call, goes
     * last. The two DatabaseTaskHandler parameters share a type, so their order alone (local, then
     * remote) keeps them apart.
     */
    CommentActionFactory provideCommentActionFactory(Context context, OwnerLocalDataSource ownerLocalDataSource, MarkdownRenderer markdownRenderer, TextFormatter textFormatter, TextTransform textTransform, StringMapper stringMapper, UserNameFormatter userNameFormatter, LocalDataStore localDataStore, CommentStore commentStore, UserLocalDataSource directoryQuery, TranslationService translationService, LanguageProvider languageProvider, Services services, DatabaseTaskHandler localTaskHandler, DatabaseTaskHandler remoteTaskHandler) {
        return new CommentActionFactory(context, ownerLocalDataSource, markdownRenderer, textFormatter, textTransform, stringMapper, userNameFormatter, localDataStore, commentStore, directoryQuery, translationService, languageProvider, null, localTaskHandler, remoteTaskHandler, services.getTaskRepository());
    }

    /**
     * Forwards every argument to the SaveCommentStore constructor unchanged and in the same order.
     */
    SaveCommentStore provideSaveCommentStore(CommentActionFactory actionFactory, FileUploadRepositoryImpl fileUploadRepository, MediaUploadScheduler mediaUploadScheduler, LinkResolveScheduler linkResolveScheduler, UserDirectoryRepository userDirectoryRepository, LanguageProvider languageProvider, Executor executor) {
        return new SaveCommentStore(actionFactory, fileUploadRepository, mediaUploadScheduler, linkResolveScheduler, userDirectoryRepository, languageProvider, executor);
    }
}
