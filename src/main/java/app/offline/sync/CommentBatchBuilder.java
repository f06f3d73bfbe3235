/*
 * Turns the single comment in a server response into a list of ContentProviderOperations that
 * bring the local tables in line with it, then passes that list to executeBatch. buildOperations
 * first takes a snapshot of stored ids: comments under the given content and parent, all
 * documents, all comment-document links, widget items of file and image-gallery widgets, and all
 * users. Each item in the response becomes an insert or an update depending on whether its id is
 * in that snapshot. Stored links and documents that the comment no longer references are deleted.
 * Operations are appended in a fixed order: comment, links, link deletes, documents, document
 * deletes, author, then the optional comment delete.
 */
package app.offline.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.ApiComponent;
import com.calvinor.android.http.model.ApiLocalizedDocument;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiCommentResponse;
import com.calvinor.android.http.model.response.ApiResponse;

import app.feed2.CommentAttachment;
import app.db.CursorChecks;
import app.db.CursorReader2;
import app.db.SelectionUtils;
import app.content.mapping.CommentDocumentMapper;
import app.content.mapping.ContentOperations;

import functional.ObjectPredicate;

import stream.FluentStream;
import stream.StreamCollectors;

import app.helpers.CollectionUtils;

import contract.CommentDocumentUris;
import contract.CommentUris;
import contract.ContentWidgetItemUris;
import contract.DocumentUris;
import contract.UserUris;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CommentBatchBuilder extends BatchWriter {

   public CommentBatchBuilder(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * The generic batch path casts the response to ApiCommentResponse and forwards it to
     * createBatchFromComments, which throws IllegalAccessError for any input. A response of
     * another ApiResponse type fails earlier, at the cast, with ClassCastException.
     */
    @Override
    protected List createBatch(ApiResponse response) {
        return this.createBatchFromComments((ApiCommentResponse)response);
    }

    /**
     * The whole operation list is built from the response and the local snapshot before
     * executeBatch sees any of it. A null or empty parentCommentId limits known comments to those
     * with no parent. A non-empty commentIdToDelete adds a delete of that comment.
     */
    public void syncComments(ApiCommentResponse response, String contentId, String parentCommentId, String commentIdToDelete){
       executeBatch(buildOperations( response,  contentId,  parentCommentId,  commentIdToDelete));

    }

    protected  List  createBatchFromComments(final ApiCommentResponse response){
        throw new IllegalAccessError("createBatch(ApiCommentResponse response) should not be called, "
                + "use createBatch(ApiCommentResponse response, SaveCommentRequest request) instead");
    }


    /**
     * Every known-or-unknown test reads the snapshot taken at the start, not rows written by
     * earlier operations in the list, so decisions reflect the tables as they stood before the
     * batch runs.
     */
    private  List buildOperations(final ApiCommentResponse response, String contentId, String parentCommentId, final String commentIdToDelete ) {

        final List<ContentProviderOperation> operations = new ArrayList<>();

        /// list of id presents in local database
        final List<String> commentIds = queryCommentIds(contentId,  parentCommentId);
        final List<String> documentIds = queryDocumentIds();
        final List<CommentAttachment> commentDocuments = queryCommentDocumentIds();
        final List<String> widgetItemIds = queryWidgetItemIds();
        final List<String> userIds = queryUserIds();
        /// list complete from the request
        final List<ApiComment> comments = Collections.singletonList(response.getComment());

        // Only the one comment from the response is checked, so stored comments that are absent
        // from it are left in place. A comment stored under another content or parent is missing
        // from commentIds, so it gets an insert rather than an update.
        ObjectPredicate<ApiComment> commentIsKnown = new ObjectPredicate<ApiComment>() {
            @Override public boolean test(ApiComment comment) {
                return commentIds.contains(comment.getResolvedId());
            }
        };

        ObjectPredicate<ApiLocalizedDocument> documentIsKnown = new ObjectPredicate<ApiLocalizedDocument>() {
            @Override public boolean test(ApiLocalizedDocument document) {
                return documentIds.contains(document.getRequiredId());
            }
        };

        // Matches a stored link by comment id and document id only; other fields of
        // CommentAttachment play no part, so a link whose other fields changed gets an update, not
        // a delete and insert.
        ObjectPredicate<CommentAttachment> commentAttachmentIsSame = new ObjectPredicate<CommentAttachment>() {
            @Override public boolean test(final CommentAttachment commentAttachment) {
                return CollectionUtils.any(commentDocuments, commentAttachment2 ->
                        commentAttachment.getCommentId().equals(commentAttachment2.getCommentId()) && commentAttachment.getDocumentId().equals(commentAttachment2.getDocumentId()));
            }
        };

        // Checks against every stored user, not only the authors of this content's comments.
        ObjectPredicate<ApiUser> userIsKnown = new ObjectPredicate<ApiUser>() {
            @Override public boolean test(ApiUser user) {
                return userIds.contains(user.getResolvedId());
            }
        };

        // Comments
        operations.addAll(FluentStream.of(comments).filter(commentIsKnown.negate()).map(ContentOperations.commentInsert).collect(StreamCollectors.toList()));
        operations.addAll(FluentStream.of(comments).filter(commentIsKnown).map(ContentOperations.commentUpdate).collect(StreamCollectors.toList()));

        // Comment files (from comments)
        List<CommentAttachment> commentFiles =FluentStream.of(comments).flatMap(ApiComment.GET_COMMENT_COMMENT_DOCMENT_FILES_FUNCTION).filter(ObjectPredicate.notNull()).collect(StreamCollectors.toList());
        // Files and images are each matched against the same stored links, so an attachment listed
        // both as a file and as an image yields one operation in each pass.
        operations.addAll(FluentStream.of(commentFiles).filter(commentAttachmentIsSame.negate()).map(ContentOperations.commentDocumentInsert).collect(StreamCollectors.toList()));
        operations.addAll(FluentStream.of(commentFiles).filter(commentAttachmentIsSame).map(ContentOperations.commentDocumentUpdate).collect(StreamCollectors.toList()));

        // Comment images (from comments)
        List<CommentAttachment> commentImages =FluentStream.of(comments).flatMap(ApiComment.GET_COMMENT_COMMENT_DOCUMENT_IMAGES_FUNCTION).filter(ObjectPredicate.notNull()).collect(StreamCollectors.toList());
        operations.addAll(FluentStream.of(commentImages).filter(commentAttachmentIsSame.negate()).map(ContentOperations.commentDocumentInsert).collect(StreamCollectors.toList()));
        operations.addAll(FluentStream.of(commentImages).filter(commentAttachmentIsSame).map(ContentOperations.commentDocumentUpdate).collect(StreamCollectors.toList()));

        // True when a stored link still appears among the response's files or images; its negation
        // picks the links to delete.
        final ObjectPredicate<CommentAttachment> commentFileOrImage = new ObjectPredicate<CommentAttachment>(){
            @Override
            public boolean test(final CommentAttachment commentAttacement){
                return CollectionUtils.any(commentFiles, commentAttachment ->
                        commentAttacement.getCommentId().equals(commentAttachment.getCommentId()) && commentAttacement.getDocumentId().equals(commentAttachment.getDocumentId()))
                        ||
                        CollectionUtils.any(commentImages, commentAttachment ->
                                commentAttacement.getCommentId().equals(commentAttachment.getCommentId()) && commentAttacement.getDocumentId().equals(commentAttachment.getDocumentId()));
            }
        };

        // Limits delete candidates to stored links owned by a comment in the response, so links of
        // other comments are never removed here. Example: stored links (c1,d1), (c1,d2) and
        // (c9,d3), with response comment c1 carrying only d1, emit one delete, for (c1,d2).
        final ObjectPredicate<CommentAttachment> fileOrImageCommentDocument = new ObjectPredicate<CommentAttachment>(){
            @Override public boolean test(final CommentAttachment commentAttachment){
                return  FluentStream.of(comments).anyMatch(new ObjectPredicate<ApiComment>() {
                    @Override
                    public boolean test(ApiComment comment) {
                        return comment.getResolvedId().equals(commentAttachment.getCommentId());
                    }
                });
            }
        };
        // Comment document (from comment files and images)
        operations.addAll(FluentStream.of(commentDocuments).filter(fileOrImageCommentDocument).filter(commentFileOrImage.negate()).map(ContentOperations.commentDocumentDelete).collect(StreamCollectors.toList()));

        // Files
        List<ApiLocalizedDocument> files = FluentStream.of(comments).flatMap(ApiComment.GET_FILES_FUNCTION).filter(ObjectPredicate.notNull()).collect(StreamCollectors.toList());
        // documentIsKnown checks every stored document, so a document already saved through
        // another comment or a widget gets an update instead of a second insert.
        operations.addAll(FluentStream.of(files).filter(documentIsKnown.negate()).map(ContentOperations.documentInsert).collect(StreamCollectors.toList()));
        operations.addAll(FluentStream.of(files).filter(documentIsKnown).map(ContentOperations.documentUpdate).collect(StreamCollectors.toList()));

        // Images
        List<ApiLocalizedDocument> images = FluentStream.of(comments).flatMap(ApiComment.GET_IMAGES_FUNCTION).filter(ObjectPredicate.notNull()).collect(StreamCollectors.toList());
        operations.addAll(FluentStream.of(images).filter(documentIsKnown.negate()).map(ContentOperations.documentInsert).collect(StreamCollectors.toList()));
        operations.addAll(FluentStream.of(images).filter(documentIsKnown).map(ContentOperations.documentUpdate).collect(StreamCollectors.toList()));

        // True when the id is still referenced by the response's files or images.
        ObjectPredicate<String> docInComment = new ObjectPredicate<String>(){
            @Override
            public boolean test(final String id){
                return
                        (FluentStream.of(files).anyMatch(
                                new ObjectPredicate<ApiLocalizedDocument>() {
                                    @Override
                                    public boolean test(ApiLocalizedDocument document) {
                                        return document.getRequiredId().equals(id);
                                    }
                                }))
                                || (FluentStream.of(images).anyMatch(
                                new ObjectPredicate<ApiLocalizedDocument>() {
                                    @Override
                                    public boolean test(ApiLocalizedDocument document) {
                                        return document.getRequiredId().equals(id);
                                    }
                                }));
            }
        };

        // True when a stored link owned by a comment outside the response points at the id, which
        // keeps documents shared with other comments from being deleted.
        ObjectPredicate<String> commentFileFromId = new ObjectPredicate<String>() {
            @Override
            public boolean test(final String id){
               return  FluentStream.of(commentDocuments).filter(fileOrImageCommentDocument.negate()).anyMatch(new ObjectPredicate<CommentAttachment>() {
                   @Override
                   public boolean test(CommentAttachment commentFiles) {
                       return commentFiles.getDocumentId().equals(id);
                   }
               });

            }
        };

        // widgetItemIds holds only items of file and image-gallery widgets, so a document id that
        // also appears among those ids is not deleted.
        ObjectPredicate<String> widgetItemIdIsKnown = new ObjectPredicate<String>() {
            @Override public boolean test(String widgetItemId) {
                return widgetItemIds.contains(widgetItemId);
            }
        };

        // documentDelete is emitted for a linked document id only when all three hold: the response
        // doesn't list it, no other comment links it, and it is not a known widget item. Example:
        // d2 dropped from c1, unlinked elsewhere and not a widget item gives documentDelete(d2).
        operations.addAll(FluentStream.of(commentDocuments).map(CommentAttachment.GET_DOCUMENT_ID).filter(docInComment.negate()).filter(commentFileFromId.negate()).filter(widgetItemIdIsKnown.negate()).map(ContentOperations.documentDelete).collect(StreamCollectors.toList()));
        // Users
        operations.addAll(FluentStream.of(comments).map(ApiComment.GET_AUTHOR_FUNCTION).filter(ObjectPredicate.notNull()).filter(userIsKnown.negate()).map(ContentOperations.userInsertBasic).collect(StreamCollectors.toList()));
        // The author is read separately in each of the two passes, and null authors are dropped in
        // both, so a comment without an author adds no user operation.
        operations.addAll(FluentStream.of(comments).map(ApiComment.GET_AUTHOR_FUNCTION).filter(ObjectPredicate.notNull()).filter(userIsKnown).map(ContentOperations.userUpdateBasic).collect(StreamCollectors.toList()));

        // TextUtils.isEmpty treats null and the empty string alike, so either one skips the
        // delete; when present, it follows every other operation in the list.
        if (!TextUtils.isEmpty(commentIdToDelete)) {
            operations.add(ContentProviderOperation.newDelete(CommentUris.buildUri(commentIdToDelete)).build());
        }

        return operations;
    }

    //Widgets
    private interface WidgetItemProjection {
        /**
         * The selection's two placeholders are bound, in order, to the raw FILES and IMAGE_GALLERY
         * widget types; adding a type needs both another placeholder and another argument.
         */
        String[] COLUMNS = {"content_widget_widget_item__widget_item_id"};

        static String selection() {
            return "content_widget_type = ? OR content_widget_type = ?";
        }
    }
    /**
     * The finally block closes the cursor on both the empty path and the read path. The null check
     * covers a query that returns no cursor.
     */
    private List<String> queryWidgetItemIds() {
        Cursor cursor = getResolver().query(ContentWidgetItemUris.CONTENT_URI, WidgetItemProjection.COLUMNS, WidgetItemProjection.selection(),
                new String[]{ApiComponent.WidgetType.FILES.toRaw(), ApiComponent.WidgetType.IMAGE_GALLERY.toRaw()}, null);

        try {
            if (!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            int columnIndex = cursor.getColumnIndex("content_widget_widget_item__widget_item_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
     ///Users
    private interface UserProjection {
        String[] COLUMNS = {"user_id"};
    }

    /**
     * Same shape as queryWidgetItemIds but unfiltered, returning every stored user id.
     */
    private List<String> queryUserIds() {
        Cursor cursor = getResolver().query(UserUris.CONTENT_URI, UserProjection.COLUMNS, null, null, null);

        try {
            if (!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            int columnIndex = cursor.getColumnIndex("user_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    ///Comment documents
    private interface CommentDocumentProjection {
        String[] COLUMNS = {"comment_comment_document__comment_id", "comment_comment_document__document_id","comment_comment_document__position","comment_comment_document__type" };
    }

    /**
     * try-with-resources closes the cursor, and Java skips close for a null resource. Each row
     * becomes one CommentAttachment through CommentDocumentMapper.
     */
    private List<CommentAttachment> queryCommentDocumentIds() {
        try (Cursor cursor = getResolver().query(CommentDocumentUris.CONTENT_URI,
                CommentDocumentProjection.COLUMNS, null, null, null)) {
            if (!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }

            return CursorReader2.of(cursor).mapRows(CommentDocumentMapper.INSTANCE::readCommentDocument);
        }
    }
    //Documents
    private interface DocumentProjection {
        String[] COLUMNS = {"document_id"};
    }

    /**
     * Reads every stored document id, unfiltered, for documentIsKnown.
     */
    private List<String> queryDocumentIds() {
        Cursor cursor = getResolver().query(DocumentUris.CONTENT_URI, DocumentProjection.COLUMNS, null, null, null);

        try {
            if (!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            int columnIndex = cursor.getColumnIndex("document_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * selection and selectionArgs must agree on whether parentCommentId is empty: the IS NULL form
     * has one placeholder and one argument, the other form two of each. Example: ("c1", null)
     * gives args {"c1"}, while ("c1", "p7") gives {"c1", "p7"}.
     */
    private abstract static class CommentQuery {
        static final String[] COLUMNS = {"comment_id"};

        static String selection(String contentId, String parentCommentId) {
            if(TextUtils.isEmpty(parentCommentId)){
                return SelectionUtils.combine("comment_content_id = ?", "comment_parent_id IS NULL");
            }
            return SelectionUtils.combine("comment_content_id = ?", "comment_parent_id = ?");
        }

        static String[] selectionArgs(String contentId, String parentCommentId) {
            if(TextUtils.isEmpty(parentCommentId)){
                return new String[] {contentId};

            }else {
                return new String[] {contentId, parentCommentId};
            }

        }
    }


    /**
     * Results are limited to one content and one parent, which is why commentIsKnown depends on
     * that scope.
     */
    private List<String> queryCommentIds(String contentId, String parentCommentId) {
        Cursor cursor = getResolver().query(CommentUris.CONTENT_URI, CommentQuery.COLUMNS, CommentQuery.selection(contentId, parentCommentId),
                CommentQuery.selectionArgs(contentId, parentCommentId), null);

        try {
            if (!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            int columnIndex = cursor.getColumnIndex("comment_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
