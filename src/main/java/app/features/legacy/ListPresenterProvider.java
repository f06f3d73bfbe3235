/*
 * Provides the SaveCommentStore by handing the comment action factory, file upload repository,
 * media upload and link resolve schedulers, user directory repository, language provider and
 * executor, in that order, to ContentLegacyModule.provideSaveCommentStore, which passes them to
 * the constructor; Dagger's checkNotNullFromProvides then rejects a null result.
 */
package app.features.legacy;

import app.comment2.CommentActionFactory;
import app.comments2.SaveCommentStore;
import app.helpers.LanguageProvider;
import app.media3.FileUploadRepositoryImpl;
import app.media3.LinkResolveScheduler;
import app.media3.MediaUploadScheduler;
import app.userdirectory.UserDirectoryRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.concurrent.Executor;

public abstract class ListPresenterProvider implements Factory<SaveCommentStore> {
    public static SaveCommentStore provide(ContentLegacyModule instance, CommentActionFactory actionFactory, FileUploadRepositoryImpl fileUploadRepository, MediaUploadScheduler mediaUploadScheduler, LinkResolveScheduler linkResolveScheduler, UserDirectoryRepository userDirectoryRepository, LanguageProvider languageProvider, Executor executor) {
        return Preconditions.checkNotNullFromProvides(instance.provideSaveCommentStore(actionFactory, fileUploadRepository, mediaUploadScheduler, linkResolveScheduler, userDirectoryRepository, languageProvider, executor));
    }
}
