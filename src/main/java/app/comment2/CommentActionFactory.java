/*
 * Builds the comment use cases and the per-content comments LiveData from one set of shared
 * dependencies. Each create method makes a fresh action from the constructor's collaborators plus
 * the caller's params. It hands the action and the caller's callback to one of two
 * DatabaseTaskHandler instances and returns that same action object, so results arrive through the
 * callback, not the return value. Loading goes through uiScheduler; resolving, flagging,
 * permission, drafts and posting go through ioScheduler. No create method writes factory state, so
 * one instance can serve any number of calls.
 */
package app.comment2;

import android.content.Context;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;

import app.account2.OwnerLocalDataSource;
import app.comment.store.LocalDataStore;
import app.markdown.MarkdownRenderer;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.player2.StringMapper;
import app.post.PostLocalDataSource;
import app.result3.UserNameFormatter;
import app.userdirectory.UserLocalDataSource;

import app.feed.ContentFeature;

import java.util.Map;

import app.helpers.LanguageProvider;

import elronia.TranslationService;

import usecase.Cancellable;
import usecase.DatabaseTaskHandler;
import usecase.UseCase;

public final class CommentActionFactory {

    private final Context context;
    private final OwnerLocalDataSource sessionProvider;
    private final MarkdownRenderer localStore;
    private final TextFormatter userStore;
    private final TextTransform sessionStore;
    private final StringMapper scheduler;
    private final UserNameFormatter documentStore;
    private final LocalDataStore commentDao;
    private final CommentStore commentStore;
    private final UserLocalDataSource notifier;
    private final TranslationService reportStore;
    private final LanguageProvider mainScheduler;
    private final PostLocalDataSource preferences;
    /**
     * Two handlers are injected separately. Each create method fixes which one its action goes
     * through, so moving an action to the other handler means changing that method, not its
     * callers.
     */
    private final DatabaseTaskHandler ioScheduler;
    private final DatabaseTaskHandler uiScheduler;


    private final ContentFeature mutationQueue;

    public CommentActionFactory(Context context, OwnerLocalDataSource sessionProvider, MarkdownRenderer localStore, TextFormatter userStore, TextTransform sessionStore, StringMapper scheduler, UserNameFormatter documentStore, LocalDataStore commentDao, CommentStore commentStore, UserLocalDataSource notifier, TranslationService reportStore, LanguageProvider mainScheduler, PostLocalDataSource preferences, DatabaseTaskHandler ioScheduler, DatabaseTaskHandler uiScheduler, ContentFeature mutationQueue) {
        this.context = context;
        this.sessionProvider = sessionProvider;
        this.localStore = localStore;
        this.userStore = userStore;
        this.sessionStore = sessionStore;
        this.scheduler = scheduler;
        this.documentStore = documentStore;
        this.commentDao = commentDao;
        this.commentStore = commentStore;
        this.notifier = notifier;
        this.reportStore = reportStore;
        this.mainScheduler = mainScheduler;
        this.preferences = preferences;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        this.mutationQueue = mutationQueue;
    }

    private final Map commentsByDocument = new ArrayMap();

    private final Map documentsById = new ArrayMap();

    private final Map flagsCache = new ArrayMap();

    private final Map draftsCache = new ArrayMap();

    /**
     * Returns the view model itself, typed as LiveData. Unlike the create methods, nothing is
     * executed here; contentUid is passed through unchanged as its last argument.
     */
    public LiveData<comment.Comments> createPager(String contentUid) {
        return new ContentCommentsViewModel(uiScheduler, sessionProvider, commentDao, localStore, userStore, sessionStore, scheduler, contentUid);
    }

    /**
     * Execution is requested before the action is returned, so the callback may fire before the
     * caller holds the returned reference.
     */
    public LoadCommentAction createLoadAction(LoadCommentAction.LoadCommentParams params, UseCase.Callback callback) {
        LoadCommentAction action = new LoadCommentAction(localStore, userStore, sessionStore, scheduler, commentDao, params);
        uiScheduler.execute(action, callback);
        return action;
    }

    public ResolveDocumentAction createResolveAction(ResolveDocumentAction.ResolveDocumentParams params, UseCase.Callback callback) {
        ResolveDocumentAction action = new ResolveDocumentAction(commentDao, params);
        ioScheduler.execute(action, callback);
        return action;
    }

    public QueryFlagAction createQueryFlagAction(QueryFlagAction.QueryFlagParams params, UseCase.Callback callback) {
        QueryFlagAction action = new QueryFlagAction(commentDao, params);
        ioScheduler.execute(action, callback);
        return action;
    }

    public CommentPermissionAction createPermissionAction(CommentPermissionAction.CommentPermissionParams params, UseCase.Callback callback) {
        CommentPermissionAction action = new CommentPermissionAction(commentDao, params);
        ioScheduler.execute(action, callback);
        return action;
    }

    public SaveDraftAction createSaveDraftAction(SaveDraftAction.SaveDraftParams params, UseCase.Callback callback) {
        SaveDraftAction action = new SaveDraftAction(commentDao, params);
        ioScheduler.execute(action, callback);
        return action;
    }

    /**
     * Posting is the only action that needs context, the owner source and the content feature. It
     * reports through a Cancellable.Callback instead of a UseCase.Callback.
     */
    public PostCommentAction createPostAction(PostCommentAction.PostCommentParams params, Cancellable.Callback callback) {
        PostCommentAction action = new PostCommentAction(context, sessionProvider, commentDao, commentStore, notifier, sessionStore, userStore, documentStore, scheduler, mutationQueue,params);
        ioScheduler.execute(action, callback);
        return action;
    }
}
