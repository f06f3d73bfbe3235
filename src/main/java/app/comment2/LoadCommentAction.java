/*
 * Loads one comment by id from the local comment store and turns it into a CommentItem with its
 * attached files, images and links. loadComment passes the id to readComment, which runs one query
 * with the CommentColumns list. The first row gives the comment and its sync state, and the rows
 * are then filtered twice through CursorReader2 to collect document attachments of type FILE and
 * IMAGE. The item gets the markdown renderer before it is returned, and the result, null or not,
 * is reported through notifySuccess.
 */
package app.comment2;

import android.database.Cursor;

import app.comment.store.LocalDataStore;
import app.content.mapping.CommentMapperKt;
import app.content.mapping.DocumentMapperKt;
import app.content8.DocumentMappersKt;
import app.db.CursorChecks;
import app.db.CursorReader;
import app.db.CursorReader2;
import app.db.CursorReadersKtKt;
import app.filter.CursorFilter;
import app.documents3.LocalizedDocument;
import app.feed2.CommentAttachment;
import app.markdown.MarkdownRenderer;
import app.media2.LinkMapper;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.player2.StringMapper;

import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.ApiLocalizedDocument;
import com.calvinor.android.http.model.ApiStatus;

import comment.CommentItem;
import comment.SyncUpdateCommentMask;

import functional.BatchOperation;

import stream.FluentStream;
import stream.StreamCollectors;

import usecase.Cancellable;
import usecase.UseCase;

import java.util.List;

public final class LoadCommentAction extends UseCase {

    /**
     * These collaborators are used only while building the item: sessionStore for attachments,
     * userStore and scheduler for links, localStore as the item's renderer and commentDao for the
     * query.
     */
    private final MarkdownRenderer localStore;
    private final TextFormatter userStore;
    private final TextTransform sessionStore;
    private final StringMapper scheduler;
    private final LocalDataStore commentDao;

    public LoadCommentAction(MarkdownRenderer localStore, TextFormatter userStore, TextTransform sessionStore, StringMapper scheduler, LocalDataStore commentDao, LoadCommentParams requestValues) {
        super(requestValues);
        this.localStore = localStore;
        this.userStore = userStore;
        this.sessionStore = sessionStore;
        this.scheduler = scheduler;
        this.commentDao = commentDao;
    }

    @Override
    protected void executeUseCase(Cancellable.RequestValues requestValues) {
        loadComment((LoadCommentParams) requestValues);
    }

    private CommentItem readComment(String id) {
        // try-with-resources closes the cursor on every path, including the null return and any
        // exception thrown while mapping.
        try (Cursor cursor = commentDao.queryWithArgs(id, CommentColumns.COLUMNS)) {
            // Both checks must pass; an empty cursor, or one that cannot move to its first row,
            // falls through to return null.
            if (CursorChecks.hasRows(cursor) && cursor.moveToFirst()) {
                ApiComment comment = CommentMapperKt.cursorToComment(cursor);
                // The sync columns read as 0 when no value is found, so such a row counts as
                // insert state 0 with an empty update mask.
                int insertState = CursorReader.getInt(cursor, CommentColumns.COLUMN_SYNC_INSERT_STATE, 0);
                int updateMask = CursorReader.getInt(cursor, CommentColumns.COLUMN_SYNC_UPDATE_MASK, 0);
                ApiStatus parentStatus = CursorReadersKtKt.readStatus(cursor, CommentColumns.COLUMN_PARENT_STATUS);
                // Both indexes are looked up once and reused by the two attachment filters below;
                // getColumnIndex returns -1 for a name the cursor lacks.
                int COL_DOC_ID = cursor.getColumnIndex(CommentColumns.COLUMN_DOCUMENT_ID);
                int COL_DOC_TYPE = cursor.getColumnIndex(CommentColumns.COLUMN_DOCUMENT_DOCUMENT_TYPE);

                CursorReader2 cursorReader2 = CursorReader2.of(cursor);
                // Only rows with a non-null document id and the FILE type become files. Each row's
                // API document is converted with sessionStore and cast to FileDocument, so the
                // list keeps the order in which the filter yields rows.
                List<LocalizedDocument.FileDocument> files = FluentStream.of(cursorReader2
                        .where(COL_DOC_ID, CursorFilter.NOT_NULL)
                        .where(COL_DOC_TYPE,CommentAttachment.FILE)
                        .mapRows(DocumentMapperKt::readCommentDocument))
                        .map(new BatchOperation<ApiLocalizedDocument, LocalizedDocument.FileDocument>() {
                            @Override
                            public LocalizedDocument.FileDocument apply(ApiLocalizedDocument document) {
                                // getSessionStore is a static accessor that takes this action,
                                // used here from inside the anonymous class.
                                return (LocalizedDocument.FileDocument) DocumentMappersKt.toDocumentModel(document, getSessionStore(LoadCommentAction.this));
                            }
                        })
                        .collect(StreamCollectors.toList());

                // Same pipeline with IMAGE as the type. Images are also held as FileDocument, and
                // a new CursorReader2 is made over the same cursor instead of reusing the one
                // above.
                List<LocalizedDocument.FileDocument> images = FluentStream.of(CursorReader2.of(cursor)
                        .where(COL_DOC_ID, CursorFilter.NOT_NULL)
                        .where(COL_DOC_TYPE, CommentAttachment.IMAGE)
                        .mapRows(DocumentMapperKt::readCommentDocument))
                        .map(new BatchOperation<ApiLocalizedDocument, LocalizedDocument.FileDocument>() {
                            @Override
                            public LocalizedDocument.FileDocument apply(ApiLocalizedDocument document) {
                                return (LocalizedDocument.FileDocument) DocumentMappersKt.toDocumentModel(document, getSessionStore(LoadCommentAction.this));
                            }
                        })
                        .collect(StreamCollectors.toList());

                // The two null slots are left empty by this loader. Links come from the comment's
                // own link list, and the raw update mask is wrapped in SyncUpdateCommentMask.
                CommentItem item = new CommentItem(comment,
                        null,
                        files,
                        images,
                        LinkMapper.toLocalizedLinks(comment.getLinks(), userStore, scheduler),
                        null,
                        parentStatus,
                        insertState,
                        new SyncUpdateCommentMask(updateMask));
                // The renderer is attached before the return, so callers receive an item already
                // set up with localStore.
                item.initRenderer(localStore);
                return item;
            }
            // A missing comment is not an error here: loadComment still reports success, carrying
            // a null result.
            return null;
        }
    }

    /**
     * This method catches nothing; if the query or a mapper throws, it leaves before notifySuccess
     * is called.
     */
    protected void loadComment(LoadCommentParams request) {
        CommentItem result = readComment(LoadCommentParams.extractId(request));
        notifySuccess(new LoadCommentResult(result));
    }

    public static final class LoadCommentParams implements UseCase.RequestValues {

        private final String id;

        public LoadCommentParams(String id) {
            this.id = id;
        }

        private String getId() {
            return id;
        }

        /**
         * getId is private, so this static accessor is how the action reads the requested id.
         */
        static String extractId(LoadCommentParams request) {
            return request.getId();
        }
    }

    public static final class LoadCommentResult implements Cancellable.ResponseValue {

        /**
         * Null when no row matched the requested id.
         */
        private final CommentItem result;

        public LoadCommentResult(CommentItem result) {
            this.result = result;
        }

        public CommentItem getResult() {
            return result;
        }
    }

    /**
     * Column names for the comment query. The document columns sit beside the comment columns in
     * the same rows, which is what the attachment filters in readComment rely on.
     */
    private interface CommentColumns {

        /**
         * Passed to queryWithArgs together with the id; adding or dropping a name here changes
         * which columns that query is asked for.
         */
        String[] COLUMNS = new String[]{CommentColumns.COLUMN_ID, CommentColumns.COLUMN_AUTHOR_ID,
                CommentColumns.COLUMN_AUTHOR_CUSTOMER_ID, CommentColumns.COLUMN_AUTHOR_PICTURE_URL,
                CommentColumns.COLUMN_AUTHOR_EMAIL, CommentColumns.COLUMN_AUTHOR_FIRST_NAME,
                CommentColumns.COLUMN_AUTHOR_FULL_NAME, CommentColumns.COLUMN_AUTHOR_LANG,
                CommentColumns.COLUMN_AUTHOR_LAST_NAME, CommentColumns.COLUMN_CONTENT_ID,
                CommentColumns.COLUMN_CAN_EDIT, CommentColumns.COLUMN_CAN_HIDE,
                CommentColumns.COLUMN_CREATED_AT, CommentColumns.COLUMN_INSTANCE_ID,
                CommentColumns.COLUMN_IS_LIKED, CommentColumns.COLUMN_LIKES_COUNT,
                CommentColumns.COLUMN_LINKS, CommentColumns.COLUMN_MENTIONS,
                CommentColumns.COLUMN_MENTIONS_DETAILS, CommentColumns.COLUMN_MARKED_AS_RELEVANT,
                CommentColumns.COLUMN_PARENT_ID, CommentColumns.COLUMN_PARENT_STATUS,
                CommentColumns.COLUMN_REPLIES_COUNT, CommentColumns.COLUMN_SYNC_INSERT_STATE,
                CommentColumns.COLUMN_SYNC_UPDATE_MASK, CommentColumns.COLUMN_STATUS,
                CommentColumns.COLUMN_TEXT, CommentColumns.COLUMN_UPDATED_AT,
                CommentColumns.COLUMN_VERSION,
                CommentColumns.COLUMN_DOCUMENT_DOCUMENT_TYPE, CommentColumns.COLUMN_DOCUMENT_ID,
                CommentColumns.COLUMN_DOCUMENT_DESCRIPTION, CommentColumns.COLUMN_DOCUMENT_INSTANCE_ID,
                CommentColumns.COLUMN_DOCUMENT_NAME, CommentColumns.COLUMN_DOCUMENT_ARRAY_ALTERNATE_URLS,
                CommentColumns.COLUMN_DOCUMENT_PROVIDER};

        String COLUMN_ID = "comment_id";
        String COLUMN_AUTHOR_ID = "comment_author_id";
        String COLUMN_AUTHOR_CUSTOMER_ID = "comment_author_customer_id";
        String COLUMN_AUTHOR_PICTURE_URL = "comment_author_picture_url";
        String COLUMN_AUTHOR_EMAIL = "comment_author_email";
        String COLUMN_AUTHOR_FIRST_NAME = "comment_author_first_name";
        String COLUMN_AUTHOR_FULL_NAME = "comment_author_full_name";
        String COLUMN_AUTHOR_LANG = "comment_author_lang";
        String COLUMN_AUTHOR_LAST_NAME = "comment_author_last_name";
        String COLUMN_CONTENT_ID = "comment_content_id";
        String COLUMN_CAN_EDIT = "comment_can_edit";
        String COLUMN_CAN_HIDE = "comment_can_hide";
        String COLUMN_CREATED_AT = "comment_created_at";
        String COLUMN_INSTANCE_ID = "comment_instance_id";
        String COLUMN_IS_LIKED = "comment_is_liked";
        String COLUMN_LIKES_COUNT = "comment_likes_count";
        String COLUMN_LINKS = "comment_links";
        String COLUMN_MENTIONS = "comment_mentions";
        String COLUMN_MENTIONS_DETAILS = "comment_mentions_details";
        String COLUMN_MARKED_AS_RELEVANT = "comment_marked_as_relevant";
        String COLUMN_PARENT_ID = "comment_parent_id";
        String COLUMN_PARENT_STATUS = "comment_parent_status";
        String COLUMN_REPLIES_COUNT = "comment_replies_count";

        String COLUMN_SYNC_INSERT_STATE = "comment_sync_insert_state";
        String COLUMN_SYNC_UPDATE_MASK = "comment_sync_update_mask";
        String COLUMN_STATUS = "comment_status";
        String COLUMN_TEXT = "comment_text";
        String COLUMN_UPDATED_AT = "comment_updated_at";
        String COLUMN_VERSION = "comment_version";
        String COLUMN_DOCUMENT_DOCUMENT_TYPE = "comment_comment_document__type";
        String COLUMN_DOCUMENT_ID = "comment_document_id";
        String COLUMN_DOCUMENT_DESCRIPTION = "comment_document_description";
        String COLUMN_DOCUMENT_INSTANCE_ID = "comment_document_instance_id";
        String COLUMN_DOCUMENT_NAME = "comment_document_name";
        String COLUMN_DOCUMENT_ARRAY_ALTERNATE_URLS = "comment_document_files";
        String COLUMN_DOCUMENT_PROVIDER = "comment_document_provider";
    }

    /**
     * Lets the anonymous mappers above reach sessionStore through an explicit action argument.
     */
    static TextTransform getSessionStore(LoadCommentAction loadCommentAction) {
        return loadCommentAction.sessionStore;
    }
}
