/*
 * Static provider that builds the CommentActionFactory by forwarding its fifteen collaborators to
 * ContentLegacyModule.provideCommentActionFactory in the same order, then applies Dagger's
 * checkNotNullFromProvides, which throws NullPointerException on a null result.
 */
package app.features.legacy;

import android.content.Context;
import app.account2.OwnerLocalDataSource;
import app.comment.store.LocalDataStore;
import app.comment2.CommentActionFactory;
import app.comment2.CommentStore;
import app.helpers.LanguageProvider;
import app.markdown.MarkdownRenderer;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.player2.StringMapper;
import app.result3.UserNameFormatter;
import usecase.DatabaseTaskHandler;
import elronia.TranslationService;
import app.userdirectory.UserLocalDataSource;
import app.wiring.Services;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ContentLegacyModuleProvider implements Factory<CommentActionFactory> {
    /**
     * The local and remote task handlers have the same type, so swapping them would still compile;
     * they must stay in this order to reach the module's matching parameters.
     */
    public static CommentActionFactory provide(ContentLegacyModule instance, Context context, OwnerLocalDataSource ownerLocalDataSource, MarkdownRenderer markdownRenderer, TextFormatter textFormatter, TextTransform textTransform, StringMapper stringMapper, UserNameFormatter userNameFormatter, LocalDataStore localDataStore, CommentStore commentStore, UserLocalDataSource directoryQuery, TranslationService translationService, LanguageProvider languageProvider, Services services, DatabaseTaskHandler localTaskHandler, DatabaseTaskHandler remoteTaskHandler) {
        return Preconditions.checkNotNullFromProvides(instance.provideCommentActionFactory(context, ownerLocalDataSource, markdownRenderer, textFormatter, textTransform, stringMapper, userNameFormatter, localDataStore, commentStore, directoryQuery, translationService, languageProvider, services, localTaskHandler, remoteTaskHandler));
    }
}
