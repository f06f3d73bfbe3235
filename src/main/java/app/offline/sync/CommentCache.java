/*
 * Reconciles the comments returned by a comment-list request with the rows already stored through
 * the ContentResolver, and produces one list of provider operations that insertComments passes to
 * the inherited executeBatch. collectCommentItems reads the stored comment ids for the request's
 * content and parent. It also reads the stored users, documents, comment-document links and widget
 * item ids. From these it emits inserts for fetched items not yet stored, updates for ones already
 * stored, and deletes for stored rows the response no longer carries. Each query helper opens a
 * cursor, reads one column or maps rows, and closes the cursor in a finally block.
 */
package app.offline.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.content.mapping.CommentDocumentMapper;
import app.content.mapping.ContentOperations;
import app.db.CursorChecks;
import app.db.CursorReader2;
import app.db.SelectionUtils;
import app.feed2.CommentAttachment;
import app.helpers.CollectionUtils;

import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.ApiComponent;
import com.calvinor.android.http.model.ApiLocalizedDocument;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.request.CommentListRequest;
import com.calvinor.android.http.model.response.ApiCommentListResponse;
import com.calvinor.android.http.model.response.ApiResponse;

import contract.CommentDocumentUris;
import contract.CommentUris;
import contract.ContentWidgetItemUris;
import contract.DocumentUris;
import contract.UserUris;

import functional.ObjectPredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

import stream.FluentStream;
import stream.StreamCollectors;

/**
 * Keeps no state beyond the resolver handed to the superclass; every call queries the stored rows
 * again, so each batch reflects the database at the moment it is built.
 */
public final class CommentCache extends BatchWriter {
    public CommentCache(final ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Appends operations in a fixed order: comment upserts, file then image link upserts, stale
     * link deletes, document upserts, stale document deletes, author upserts, and stale comment
     * deletes last. Each insert/update pair filters the same fetched list with one predicate and
     * its negation, so every fetched item lands in exactly one of the two.
     */
    private List<ContentProviderOperation> collectCommentItems(final ApiCommentListResponse apiCommentListResponse, final CommentListRequest commentListRequest) {
        final List<ContentProviderOperation> result = new ArrayList<ContentProviderOperation>();
        final List<ApiComment> comments = listCommentsOf(apiCommentListResponse);
        final List<String> commentIds;
        if(comments != null) {
            // Ids of the fetched comments; only isFetchedCommentId reads them, to pick the stored
            // comments that are deleted at the end.
            commentIds = FluentStream.of(comments).map(ApiComment.GET_ID_FUNCTION).collect(StreamCollectors.toList());
        }
        else {
            commentIds = Collections.emptyList();
        }
        // Stored ids are limited to the request's content and parent, so stale-comment deletion
        // stays inside this thread; isStoredComment checks against the same scoped list.
        final List<String> queryCommentIds = queryCommentIds(commentListRequest.getContentId(), commentListRequest.getParentId());
        final ObjectPredicate<String> isFetchedCommentId = new ObjectPredicate<String>() {
            @Override
            public boolean test(final String s) {
                return commentIds.contains(s);
            }
        };
        // All upsert and link work, and the extra queries it needs, run only when comments were
        // fetched; with none, only the final deletion step runs.
        if(!CollectionUtils.isEmpty(comments)) {
            final List<String> queryUserIds = this.queryUserIds();
            final ObjectPredicate<ApiComment> isStoredComment = new ObjectPredicate<ApiComment>() {
                @Override
                public boolean test(final ApiComment apiComment) {
                    return queryCommentIds.contains(apiComment.getResolvedId());
                }
            };
            final ObjectPredicate<ApiUser> isStoredUser = new ObjectPredicate<ApiUser>() {
                @Override
                public boolean test(final ApiUser apiUser) {
                    return queryUserIds.contains(apiUser.getResolvedId());
                }
            };
            final List<String> queryDocumentIds = this.queryDocumentIds();
            final List<CommentAttachment> queryCommentDocuments = this.queryCommentDocuments();
            final List<String> queryWidgetItemIds = this.queryWidgetItemIds();
            final ObjectPredicate<ApiLocalizedDocument> isStoredDocument = new ObjectPredicate<ApiLocalizedDocument>() {
                @Override
                public boolean test(final ApiLocalizedDocument apiLocalizedDocument) {
                    return queryDocumentIds.contains(apiLocalizedDocument.getRequiredId());
                }
            };
            // An attachment is stored when a stored row has the same comment and document
            final ObjectPredicate<CommentAttachment> isStoredAttachment = new ObjectPredicate<CommentAttachment>() {
                @Override
                public boolean test(final CommentAttachment commentAttachment) {
                    return CollectionsKt.any(queryCommentDocuments, stored -> commentAttachment.getCommentId().equals(stored.getCommentId())
                            && commentAttachment.getDocumentId().equals(stored.getDocumentId()));
                }
            };
            // Example: stored scope ids [a, b] and fetched [b, c] give an insert for c and an
            // update for b.
            result.addAll(FluentStream.of(comments).filter(isStoredComment.negate()).map(ContentOperations.commentInsert).collect(StreamCollectors.toList()));
            result.addAll(FluentStream.of(comments).filter(isStoredComment).map(ContentOperations.commentUpdate).collect(StreamCollectors.toList()));
            // Null entries are dropped before matching, and a link counts as stored when its
            // comment id and document id pair matches a stored row; position and type are not
            // compared.
            final List<CommentAttachment> fileAttachments = FluentStream.of(comments).flatMap(ApiComment.GET_COMMENT_COMMENT_DOCMENT_FILES_FUNCTION).filter(ObjectPredicate.notNull()).collect(StreamCollectors.toList());
            result.addAll(FluentStream.of(fileAttachments).filter(isStoredAttachment.negate()).map(ContentOperations.commentDocumentInsert).collect(StreamCollectors.toList()));
            result.addAll(FluentStream.of(fileAttachments).filter(isStoredAttachment).map(ContentOperations.commentDocumentUpdate).collect(StreamCollectors.toList()));
            final List<CommentAttachment> imageAttachments = FluentStream.of(comments).flatMap(ApiComment.GET_COMMENT_COMMENT_DOCUMENT_IMAGES_FUNCTION).filter(ObjectPredicate.notNull()).collect(StreamCollectors.toList());
            result.addAll(FluentStream.of(imageAttachments).filter(isStoredAttachment.negate()).map(ContentOperations.commentDocumentInsert).collect(StreamCollectors.toList()));
            result.addAll(FluentStream.of(imageAttachments).filter(isStoredAttachment).map(ContentOperations.commentDocumentUpdate).collect(StreamCollectors.toList()));
            // A stored attachment is still present in the fetched files or images
            final ObjectPredicate<CommentAttachment> isFetchedAttachment = new ObjectPredicate<CommentAttachment>() {
                @Override
                public boolean test(final CommentAttachment commentAttachment) {
                    return CollectionsKt.any(fileAttachments, fetched -> commentAttachment.getCommentId().equals(fetched.getCommentId())
                            && commentAttachment.getDocumentId().equals(fetched.getDocumentId()))
                            || CollectionsKt.any(imageAttachments, fetched -> commentAttachment.getCommentId().equals(fetched.getCommentId())
                            && commentAttachment.getDocumentId().equals(fetched.getDocumentId()));
                }
            };
            final ObjectPredicate<CommentAttachment> belongsToFetchedComment = new ObjectPredicate<CommentAttachment>() {
                @Override
                public boolean test(final CommentAttachment commentAttachment) {
                    return FluentStream.of(comments).anyMatch(new ObjectPredicate<ApiComment>() {
                        @Override
                        public boolean test(final ApiComment apiComment) {
                            return apiComment.getResolvedId().equals(commentAttachment.getCommentId());
                        }
                    });
                }
            };
            // Deletes stored links whose comment was fetched but whose pair no longer appears
            // among the fetched files or images, and leaves links of other comments alone.
            // Example: stored (c1, d1), (c1, d2) and (c9, d3) with c1 fetched holding only d1 give
            // one delete, for (c1, d2).
            result.addAll(FluentStream.of(queryCommentDocuments).filter(belongsToFetchedComment).filter(isFetchedAttachment.negate()).map(ContentOperations.commentDocumentDelete).collect(StreamCollectors.toList()));
            // Documents are upserted by their required id, separately from whether their link row
            // was new.
            final List<ApiLocalizedDocument> files = FluentStream.of(comments).flatMap(ApiComment.GET_FILES_FUNCTION).filter(ObjectPredicate.notNull()).collect(StreamCollectors.toList());
            result.addAll(FluentStream.of(files).filter(isStoredDocument.negate()).map(ContentOperations.documentInsert).collect(StreamCollectors.toList()));
            result.addAll(FluentStream.of(files).filter(isStoredDocument).map(ContentOperations.documentUpdate).collect(StreamCollectors.toList()));
            final List<ApiLocalizedDocument> images = FluentStream.of(comments).flatMap(ApiComment.GET_IMAGES_FUNCTION).filter(ObjectPredicate.notNull()).collect(StreamCollectors.toList());
            result.addAll(FluentStream.of(images).filter(isStoredDocument.negate()).map(ContentOperations.documentInsert).collect(StreamCollectors.toList()));
            result.addAll(FluentStream.of(images).filter(isStoredDocument).map(ContentOperations.documentUpdate).collect(StreamCollectors.toList()));
            final ObjectPredicate<String> isFetchedDocumentId = new ObjectPredicate<String>() {
                @Override
                public boolean test(final String s) {
                    return FluentStream.of(files).anyMatch(new ObjectPredicate<ApiLocalizedDocument>() {
                        @Override
                        public boolean test(final ApiLocalizedDocument apiLocalizedDocument) {
                            return apiLocalizedDocument.getRequiredId().equals(s);
                        }
                    }) || FluentStream.of(images).anyMatch(new ObjectPredicate<ApiLocalizedDocument>() {
                        @Override
                        public boolean test(final ApiLocalizedDocument apiLocalizedDocument) {
                            return apiLocalizedDocument.getRequiredId().equals(s);
                        }
                    });
                }
            };
            // The document is still attached to a comment outside the fetched ones
            final ObjectPredicate<String> isUsedByOtherComment = new ObjectPredicate<String>() {
                @Override
                public boolean test(final String s) {
                    return FluentStream.of(queryCommentDocuments).filter(belongsToFetchedComment.negate()).anyMatch(new ObjectPredicate<CommentAttachment>() {
                        @Override
                        public boolean test(final CommentAttachment commentAttachment) {
                            return commentAttachment.getDocumentId().equals(s);
                        }
                    });
                }
            };
            final ObjectPredicate<String> isWidgetItemId = new ObjectPredicate<String>() {
                @Override
                public boolean test(final String s) {
                    return queryWidgetItemIds.contains(s);
                }
            };
            // A stored document is deleted only when three checks agree: no fetched file or image
            // has its id, no link from a comment outside this response points to it, and it is not
            // an item of a files or image-gallery widget. Example: in the case above, d2 is
            // deleted if it is unused elsewhere and is not a widget item, while d3 is kept because
            // c9 still links to it.
            result.addAll(FluentStream.of(queryCommentDocuments).map(CommentAttachment.GET_DOCUMENT_ID).filter(isFetchedDocumentId.negate()).filter(isUsedByOtherComment.negate()).filter(isWidgetItemId.negate()).map(ContentOperations.documentDelete).collect(StreamCollectors.toList()));
            // Comments without an author are skipped, and two comments by the same author each
            // produce their own operation.
            result.addAll(FluentStream.of(comments).map(ApiComment.GET_AUTHOR_FUNCTION).filter(ObjectPredicate.notNull()).filter(isStoredUser.negate()).map(ContentOperations.userInsertBasic).collect(StreamCollectors.toList()));
            result.addAll(FluentStream.of(comments).map(ApiComment.GET_AUTHOR_FUNCTION).filter(ObjectPredicate.notNull()).filter(isStoredUser).map(ContentOperations.userUpdateBasic).collect(StreamCollectors.toList()));
        }
        // This step runs even when no comments were fetched, so an empty or missing item list
        // removes every stored comment in the requested content and parent scope.
        result.addAll(FluentStream.of(queryCommentIds).filter(isFetchedCommentId.negate()).map(ContentOperations.commentDelete).collect(StreamCollectors.toList()));
        return result;
    }

    /**
     * Returns the comment_id values of stored comments matching content id s and parent id s2,
     * with the selection chosen by CommentQuery; when no rows come back it returns an empty list.
     */
    private List<String> queryCommentIds(final String s, final String s2) {
        final ContentResolver contentResolver = this.getResolver();
        final Uri comments = CommentUris.CONTENT_URI;
        final String[] commentIds = CommentQuery.commentIds;
        final String selectionFor = CommentQuery.selectionFor(s, s2);
        final String[] selectionArgs = CommentQuery.selectionArgs(s, s2);
        final Cursor cursor = contentResolver.query(comments, commentIds, selectionFor, selectionArgs, null);
        // The finally block closes the cursor both on the early empty return and after the rows
        // are read.
        try {
            if(!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            final int columnIndex = cursor.getColumnIndex("comment_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);
        }

        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads every stored comment-document link with no selection, mapping each row to a
     * CommentAttachment; both attachment predicates and the document-deletion checks search this
     * list.
     */
    private List<CommentAttachment> queryCommentDocuments() {
        final ContentResolver contentResolver = this.getResolver();
        final Uri commentDocuments = CommentDocumentUris.CONTENT_URI;
        final String[] commentDocumentColumns = CommentDocumentColumns.commentDocumentColumns;
        final Cursor cursor = contentResolver.query(commentDocuments, commentDocumentColumns, null, null, null);
        try {
            if(!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            return CursorReader2.of(cursor).mapRows(CommentDocumentMapper.INSTANCE::readCommentDocument);
        }

        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Turns a null item list into an empty one so callers can stream the result directly.
     */
    private List<ApiComment> listCommentsOf(final ApiCommentListResponse apiCommentListResponse) {
        final List<ApiComment> items = apiCommentListResponse.getItems();
        List<ApiComment> comments;
        if(items == null) {
            comments = Collections.emptyList();
        }
        else {
            comments = items;
        }
        return comments;
    }

    /**
     * Ids of every stored document; isStoredDocument uses them to split the fetched files and
     * images into inserts and updates.
     */
    private List<String> queryDocumentIds() {
        final ContentResolver contentResolver = this.getResolver();
        final Uri documents = DocumentUris.CONTENT_URI;
        final String[] documentIds = DocumentColumns.documentIds;
        final Cursor cursor = contentResolver.query(documents, documentIds, null, null, null);
        try {
            if(!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            final int columnIndex = cursor.getColumnIndex("document_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);
        }

        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * No selection is applied, so an author stored by any earlier sync is updated rather than
     * inserted again.
     */
    private List<String> queryUserIds() {
        final ContentResolver contentResolver = this.getResolver();
        final Uri users = UserUris.CONTENT_URI;
        final String[] userIds = UserColumns.userIds;
        final Cursor cursor = contentResolver.query(users, userIds, null, null, null);
        try {
            if(!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            final int columnIndex = cursor.getColumnIndex("user_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);
        }

        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns item ids only for widgets whose type equals the raw FILES or IMAGE_GALLERY value,
     * bound in that order to the two placeholders of typeSelection. These ids keep documents from
     * being deleted in collectCommentItems.
     */
    private List<String> queryWidgetItemIds() {
        final ContentResolver contentResolver = this.getResolver();
        final Uri widgetItemsUri = ContentWidgetItemUris.CONTENT_URI;
        final String[] widgetItemIds = WidgetItemColumns.widgetItemIds;
        final String typeSelection = WidgetItemColumns.typeSelection();
        final String[] widgetTypes = { ApiComponent.WidgetType.FILES.toRaw(), ApiComponent.WidgetType.IMAGE_GALLERY.toRaw() };
        final Cursor cursor = contentResolver.query(widgetItemsUri, widgetItemIds, typeSelection, widgetTypes, null);
        try {
            if(!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            final int columnIndex = cursor.getColumnIndex("content_widget_widget_item__widget_item_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);
        }

        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Always throws, because comment operations need the request's content and parent ids; callers
     * use insertComments instead.
     */
    @Override
    protected List<ContentProviderOperation> createBatch(final ApiResponse apiCommentListResponse) {
        throw new IllegalAccessError("createBatch(ApiCommentListResponse response) should not be called, use createBatch(ApiCommentListResponse response, CommentListRequest request) instead");
    }

    /**
     * Builds the reconciliation operations for this response and request, then passes them to
     * executeBatch in a single call.
     */
    public void insertComments(final ApiCommentListResponse apiCommentListResponse, final CommentListRequest commentListRequest) {
        this.executeBatch(this.collectCommentItems(apiCommentListResponse, commentListRequest));
    }

    /**
     * Builds the scoped selection for queryCommentIds; selectionFor and selectionArgs must get the
     * same pair so the number of placeholders matches the number of arguments.
     */
    private abstract static class CommentQuery
    {
        private static final String[] commentIds;
        
        static {
            commentIds = new String[] { "comment_id" };
        }
        
        /**
         * A non-empty parent id s2 gives two placeholders, while a null or empty s2 selects
         * top-level comments through IS NULL and leaves one. Example: ("c1", "p7") binds c1 and
         * p7, and ("c1", "") binds only c1.
         */
        static String selectionFor(final String s, final String s2) {
            if(!TextUtils.isEmpty(s2)) {
                return SelectionUtils.combine("comment_content_id = ?", "comment_parent_id = ?");
            }
            return SelectionUtils.combine("comment_content_id = ?", "comment_parent_id IS NULL");
        }
        
        static String[] selectionArgs(final String s, final String s2) {
            if(!TextUtils.isEmpty(s2)) {
                return new String[] { s, s2 };
            }
            return new String[] { s };
        }
    }

    /**
     * Projection for queryCommentDocuments, covering the comment id, document id, position and
     * type of each link.
     */
    private interface CommentDocumentColumns
    {
        public static final String[] commentDocumentColumns = { "comment_comment_document__comment_id", "comment_comment_document__document_id", "comment_comment_document__position", "comment_comment_document__type" };
    }

    private interface DocumentColumns
    {
        public static final String[] documentIds = { "document_id" };
    }

    private interface UserColumns
    {
        public static final String[] userIds = { "user_id" };
    }

    /**
     * The column name in widgetItemIds is the same one queryWidgetItemIds passes to
     * getColumnIndex, so the two must change together.
     */
    private interface WidgetItemColumns
    {
        public static final String[] widgetItemIds = { "content_widget_widget_item__widget_item_id" };

        static String typeSelection() {
            return "content_widget_type = ? OR content_widget_type = ?";
        }
    }
}
