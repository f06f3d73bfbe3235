/*
 * Supplies a CommentActionFactory by forwarding sixteen dependencies to
 * PostModule.provideCommentActionFactory and passing the result through
 * Preconditions.checkProvidesNotNull.
 */
package app.post4;

import android.content.Context;

import app.account2.OwnerLocalDataSource;
import app.comment2.CommentActionFactory;
import app.comment2.CommentStore;
import app.helpers.LanguageProvider;
import app.markdown.MarkdownRenderer;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.player2.StringMapper;
import app.post.PostLocalDataSource;
import app.comment.store.LocalDataStore;
import app.result3.UserNameFormatter;
import app.userdirectory.UserDirectoryStore;
import app.wiring.Services;
import app.tasks.DatabaseTaskHandler;
import elronia.TranslationService;
import di.internal.Preconditions;
import di.internal.Provider;

public abstract class PostRepositoryProvider implements Provider {
    /**
     * Arguments go across in declared order; localTaskHandler and remoteTaskHandler share a type,
     * so only their position keeps each in its own parameter, and PostModule then reduces services
     * to its task repository.
     */
    public static CommentActionFactory provide(PostModule module, Context context, OwnerLocalDataSource ownerLocalDataSource, MarkdownRenderer markdownRenderer, TextFormatter textFormatter, TextTransform textTransform, StringMapper stringMapper, UserNameFormatter userNameFormatter, LocalDataStore localDataSource, CommentStore remoteDataSource, UserDirectoryStore userDirectoryStore, TranslationService translationService, LanguageProvider languageProvider, PostLocalDataSource postLocalDataSource, Services services, DatabaseTaskHandler localTaskHandler, DatabaseTaskHandler remoteTaskHandler) {
        return (CommentActionFactory) Preconditions.checkProvidesNotNull(module.provideCommentActionFactory(context, ownerLocalDataSource, markdownRenderer, textFormatter, textTransform, stringMapper, userNameFormatter, localDataSource, remoteDataSource, userDirectoryStore, translationService, languageProvider, postLocalDataSource, services, localTaskHandler, remoteTaskHandler));
    }
}
