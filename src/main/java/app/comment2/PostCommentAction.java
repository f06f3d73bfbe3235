/*
 * Posts a comment for the current owner. It checks that an owner is present, asks the comment
 * store for the query result of the given document reference and locale, and on success maps the
 * returned API comment to the app model. It then saves the comment's author and the comment
 * locally and reports success. When the author resource is a post, that post is also fetched
 * through PostLoader before saving. An error result ends in notifyError with the store's message,
 * and any other result type produces no callback at all.
 */
package app.comment2;

import android.content.Context;

import app.account2.OwnerLocalDataSource;
import app.auth.Owner;
import app.comment.mapping.ApiCommentMapperKt;
import app.comment.store.LocalDataStore;
import app.documents3.DocumentSource2;
import app.di3.ResourceIds;
import app.feed2.CommentsPageResult;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.player2.StringMapper;
import app.result3.UserNameFormatter;
import app.userdirectory.UserLocalDataSource;

import com.calvinor.android.http.model.ApiComment;

import comment.CommentQuery;

import app.feed.ContentFeature;

import usecase.Cancellable;
import usecase.UseCase;

import user.UserSimple;

public final class PostCommentAction extends UseCase {

    private final Context context;
    private final OwnerLocalDataSource sessionProvider;
    private final LocalDataStore commentDao;
    private final TextTransform sessionStore;
    private final TextFormatter userStore;
    private final UserNameFormatter documentStore;
    private final StringMapper scheduler;
    private final CommentStore commentStore;
    private final UserLocalDataSource notifier;

    /**
     * Built in the constructor from the ContentFeature argument, so each action gets its own
     * PostLoader.
     */
    private final PostLoader mutationQueue;

    public PostCommentAction(Context context, OwnerLocalDataSource sessionProvider,
                             LocalDataStore commentDao, CommentStore commentStore, UserLocalDataSource notifier,
                             TextTransform sessionStore, TextFormatter userStore, UserNameFormatter documentStore, StringMapper scheduler,
                             ContentFeature contentFeature, PostCommentParams requestValues) {
        super(requestValues);
        this.context = context;
        this.sessionProvider = sessionProvider;
        this.commentDao = commentDao;
        this.sessionStore = sessionStore;
        this.userStore = userStore;
        this.documentStore = documentStore;
        this.scheduler = scheduler;
        this.commentStore = commentStore;
        this.notifier = notifier;
        this.mutationQueue = new PostLoader(contentFeature);
    }

    @Override
    protected void executeUseCase(Cancellable.RequestValues requestValues) {
        post((PostCommentParams) requestValues);
    }

    /**
     * The order is fixed: owner check, query, optional post fetch, local save, then success.
     * Success is never reported before publishComment returns.
     */
    protected void post(PostCommentParams request) {
        Owner owner = sessionProvider.getOwner();
        // Without an owner nothing is queried; the failure carries a localized message.
        if (owner == null) {
            notifyError(context.getString(ResourceIds.errorNoOwner));
            return;
        }

        // Reached only with an owner present; the result is matched against the two
        // CommentsPageResult cases tested below.
        CommentsPageResult result = commentDao.observeQuery(request.getDocumentRef(), request.getDocumentLocale());
        if (result instanceof CommentsPageResult.Error) {
            // The failure reaches the callback as the store's message (its callback takes a text).
            notifyError(((CommentsPageResult.Error) result).getMessage());
        } else if (result instanceof CommentsPageResult.Success) {
            // Only Post resources trigger fetchPost, using the resource id; other ResourceItem
            // kinds go straight to publishing.
            if(PostCommentParams.getAuthor(request) instanceof ResourceItem.Post) {
                mutationQueue.fetchPost(PostCommentParams.getAuthor(request).getResourceId());
            }
            // The owner's organization id goes into the model mapping together with the same
            // resource the request named.
            publishComment(owner.getOrganizationInfo().getId(), PostCommentParams.getAuthor(request), ((CommentsPageResult.Success) result).getComment());
            notifySuccess(new PostCommentSuccess(true));
        }
    }

    /**
     * Maps the comment using the four formatters and the scheduler, plus orgId and the resource.
     * It stores the author only when the mapped comment has one and stores the comment itself in
     * every case.
     */
    private void publishComment(String orgId, ResourceItem resourceId, ApiComment apiComment) {
        comment.Comment item = ApiCommentMapperKt.toCommentModel(apiComment, sessionStore, userStore, documentStore, scheduler, orgId, resourceId);
        UserSimple owner = item.getAuthor();
        // A comment without an author is still saved; only the user save is skipped.
        if (owner != null) {
            notifier.save(owner);
        }
        commentStore.save(item);
    }

    public static final class PostCommentParams implements UseCase.RequestValues {
        private final ResourceItem author;
        private final CommentQuery documentRef;
        private final DocumentSource2 documentLocale;

        public PostCommentParams(ResourceItem author, CommentQuery documentRef, DocumentSource2 documentLocale) {
            this.author = author;
            this.documentRef = documentRef;
            this.documentLocale = documentLocale;
        }

        public CommentQuery getDocumentRef() {
            return documentRef;
        }

        public DocumentSource2 getDocumentLocale() {
            return documentLocale;
        }
        /**
         * The author field has no instance getter, so package code reads it through this static
         * accessor.
         */
        static ResourceItem getAuthor(PostCommentParams request) {
            return request.author;
        }
    }

    public static final class PostCommentResult implements Cancellable.ResponseValue {

        private final String message;
        private final boolean success;

        public PostCommentResult(String message, boolean success) {
            this.message = message;
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Sent with true on the success path in post; failures go through notifyError instead of this
     * type.
     */
    public static final class PostCommentSuccess implements Cancellable.ResponseValue {
        private final boolean success;

        public PostCommentSuccess(boolean success) {
            this.success = success;
        }
    }
}
