/*
 * Supplies a SaveCommentStore by handing seven dependencies to PostModule.provideSaveCommentStore
 * and passing the result through Preconditions.checkProvidesNotNull.
 */
package app.post4;

import java.util.concurrent.Executor;

import app.comment2.CommentActionFactory;
import app.comments2.SaveCommentStore;
import app.helpers.LanguageProvider;
import app.media3.FileUploadRepositoryImpl;
import app.media3.LinkResolveScheduler;
import app.media3.MediaUploadScheduler;
import app.userdirectory.UserDirectoryRepository;
import di.internal.Preconditions;
import di.internal.Provider;

public abstract class PostApiProvider implements Provider {
    /**
     * Arguments are forwarded in declared order, and PostModule passes them on unchanged to the
     * SaveCommentStore constructor.
     */
    public static SaveCommentStore provide(PostModule module, CommentActionFactory actionFactory, FileUploadRepositoryImpl commentFileUploadRepository, MediaUploadScheduler mediaUploadScheduler, LinkResolveScheduler linkResolveScheduler, UserDirectoryRepository userRepo, LanguageProvider languageProvider, Executor executor) {
        return (SaveCommentStore) Preconditions.checkProvidesNotNull(module.provideSaveCommentStore(actionFactory, commentFileUploadRepository, mediaUploadScheduler, linkResolveScheduler, userRepo, languageProvider, executor));
    }
}
