/*
 * Keeps a local comment table in step with the server through a ContentResolver, with abstract
 * hooks that subclasses supply for positions, pending flags, parent lookups and relevant markers.
 * Like, hide and relevant changes each check for a session owner, load the comment row, write the
 * new state locally with a bit raised in its sync update mask, then call the API. On failure the
 * previous state is written back with that bit cleared; on success the bit is cleared after the
 * call. Posting and editing upload attachments first, store the server's copy of the saved
 * comment, and a new post then bumps counts and forces a download sync. Listeners register per
 * content id: the first one for an id hooks a ContentObserver on the comment URI, and the last one
 * to leave removes it.
 */
package app.comment.store;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.Observable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.account2.OwnerLocalDataSource;
import app.api.ApiClient2;
import app.api.ApiResponse;
import app.auth.Owner;
import app.content.mapping.CommentMapperKt;
import app.content.mapping.DocumentMapperKt;
import app.content8.AttachmentUploader;
import app.content8.DocumentMappersKt;
import app.community2.ApiViolationFormatter;
import app.db.BaseQuery;
import app.db.ContentValuesKt;
import app.db.CursorChecks;
import app.db.CursorReader;
import app.db.CursorReader2;
import app.db.CursorReadersKtKt;
import app.di3.ResourceIds;
import app.documents3.DocumentSource2;
import app.documents3.LocalizedItem;
import app.feed2.CommentAttachment;
import app.feed2.CommentsPageResult;
import app.feed2.LocalizedString;
import app.feed2.OperationState;
import app.helpers.LanguageProvider;
import app.links.TimeProvider;
import app.media2.LinkMapper;
import app.media3.LinkProvider;
import app.media3.MediaTransformer;
import app.media3.MediaUploader;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.offline.sync.CommentCache;
import app.offline.sync.CommentBatchBuilder;
import app.player2.StringMapper;
import app.sync2.RefreshResolver;
import app.sync2.SyncSpec;
import app.sync3.CommentSync;

import comment.CommentItem;
import comment.CommentQuery;
import comment.SyncUpdateCommentMask;

import com.calvinor.android.features.attachment.model.UploadMediaException;
import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.http.model.ApiLocalizedDocument;
import com.calvinor.android.http.model.ApiStatus;
import com.calvinor.android.http.model.request.CommentListRequest;
import com.calvinor.android.http.model.request.CommentSaveRequest;
import com.calvinor.android.http.model.request.CommentStatusRequest;
import com.calvinor.android.http.model.request.FieldSet;
import com.calvinor.android.http.model.request.SubscriptionRequest;
import com.calvinor.android.http.model.response.ApiCommentListResponse;
import com.calvinor.android.http.model.response.ApiCommentResponse;
import com.calvinor.android.http.model.response.ApiErrorViolations;
import com.calvinor.android.http.model.response.MessageResponse;

import app.events.SyncEvent;
import app.filter.CursorFilter;
import app.provider.MainContract;

import contract.CommentUris;
import contract.ContentItemUris;

import functional.BatchOperation;

import logging.Logger;

import stream.FluentStream;
import stream.StreamCollectors;

import sync.requests.RequestEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply the six abstract hooks below. Every action shares the observer maps and
 * reaches the database through the one ContentResolver passed in.
 */
public abstract class AbstractCommentStore implements LocalDataStore {

    /**
     * Boxed true passed to putBoolean for the withAnswers option of each download spec built by
     * observeRows.
     */
    private static final Boolean TRUE_VALUE = Boolean.TRUE;

    private final Context context;
    private final LanguageProvider strings;
    private final ContentResolver contentResolver;
    private final ApiClient2 api;
    private final OwnerLocalDataSource session;
    private final RefreshResolver cache;
    private final TimeProvider syncHelper;
    private final RequestEventListener analytics;
    /**
     * Maps each content id to the BaseQuery holding its DataSetObservers. An entry exists only
     * while at least one observer is registered for that id.
     */
    private final Map observers = new ArrayMap();
    /**
     * Maps each content id to the single ContentObserver registered with the resolver for it.
     * Entries are added and removed together with those in observers.
     */
    private final Map contentObservers = new ArrayMap();
    private final AttachmentUploader uploader;
    private final StringMapper feature;
    private final TextFormatter userMapper;
    private final TextTransform localizer;
    private final MediaTransformer linkMapper;
    private final MediaUploader linkFactory;
    private final LinkProvider mentionMapper;

    public AbstractCommentStore(
        OwnerLocalDataSource session,
        ApiClient2 api,
        ContentResolver contentResolver,
        Context context,
        LanguageProvider strings,
        RefreshResolver cache,
        RequestEventListener analytics,
        TimeProvider syncHelper,
        AttachmentUploader uploader,
        MediaUploader linkFactory,
        MediaTransformer linkMapper,
        LinkProvider mentionMapper,
        TextFormatter userMapper,
        TextTransform localizer,
        StringMapper timeFormatter
    ) {
        this.session = session;
        this.api = api;
        this.contentResolver = contentResolver;
        this.context = context;
        this.strings = strings;
        this.cache = cache;
        this.analytics = analytics;
        this.syncHelper = syncHelper;
        this.uploader = uploader;
        this.linkFactory = linkFactory;
        this.linkMapper = linkMapper;
        this.mentionMapper = mentionMapper;
        this.userMapper = userMapper;
        this.localizer = localizer;
        // The timeFormatter argument is kept as feature. It is passed with userMapper to
        // LinkMapper.toLocalizedLinks, both when reading a stored comment and when rebuilding
        // resolved links for a save.
        feature = timeFormatter;
    }

    /**
     * Called by replaceRecord with a content id. The returned id is loaded as a comment and
     * un-marked as relevant; null means no comment needs clearing.
     */
    protected abstract String getParentId(String commentId);

    /**
     * Read before buildPositionUpdate is queued: plus one on a new post, and minus or plus one
     * when a comment is hidden or shown.
     */
    protected abstract int getPosition(String documentId);

    /**
     * Called with FALSE and the content id after a successful new post, once the forced sync call
     * has returned.
     */
    protected abstract void setCommentPending(String commentId, Boolean pending);

    /**
     * Returns a batch operation rather than writing directly, so the change goes into the same
     * applyBatch call as the reply-count and status updates.
     */
    protected abstract ContentProviderOperation buildPositionUpdate(String documentId, int position);

    /**
     * Called with the content id, not a comment id. On a revert it gets true only if another
     * comment was relevant before the change.
     */
    protected abstract ContentProviderOperation buildRelevantFlagOperation(String commentId, boolean relevant);

    /**
     * URI watched, descendants included, by the ContentObserver that registerObserver creates for
     * a content id.
     */
    protected abstract Uri getCommentUri(String contentId);

    /**
     * Stores the given comment list for the specified request.
     *
     * @param syncSpec request the comments belong to
     * @param comments list of comments to be persisted
     */
    @Override
    public void saveResponse(CommentListRequest syncSpec, List comments) {
        // Wraps the plain list in a response object so CommentCache can store it through its
        // insertComments path. The other fields are left null and the boolean is false.
        ApiCommentListResponse response = new ApiCommentListResponse(
                null,
                null,
                Boolean.FALSE,
                comments
        );

        CommentCache cache = new CommentCache(contentResolver);
        cache.insertComments(
                response,
                syncSpec
        );
    }

    /**
     * Synchronizes the comments of the specified content when a sync is needed or forced.
     *
     * @param key    entity id
     * @param forced mandatory refresh flag
     */
    @Override
    public void setFlag(String key, boolean forced) {
        // Without a session owner no sync is attempted and no event is sent.
        if (session.getOwner() == null) {
            return;
        }

        SyncSpec syncSpec = observeRows(key, forced);

        if (syncSpec == null) {
            return;
        }

        // The in-progress event is sent before the sync starts. The sync gets a fresh SyncResult
        // that is not read afterwards.
        analytics.onRequestEvent(SyncEvent.inProgress(SyncEvent.EventType.COMMENTS, key));
        CommentSync.create(context, api, contentResolver, cache, analytics, syncHelper)
                   .performSync(syncSpec, new SyncResult());
    }

    /**
     * Creates a spec to describe a sync action to be performed.
     *
     * @param key    entity id
     * @param forced mandatory refresh flag
     * @return sync spec instance, or null when no refresh is needed
     */
    @Override
    public SyncSpec observeRows(String key, boolean forced) {
        // A download is requested when forced, or when the cache does not report the id as fresh.
        // For example, forced false on a fresh id returns null, and setFlag then stops.
        if (forced || !cache.isFreshApp(key)) {
            // Requests up to 200 comments for the item, sorted by the -createdAt key, with answers
            // included.
            return SyncSpec.of(SyncSpec.ItemType.COMMENTS)
                           .setKind(SyncSpec.SyncKind.DOWNLOAD)
                           .putString("key:commentableItemId", key)
                           .putInteger("key:maxResults", 200)
                           .putString("key:sortOrder", "-createdAt")
                           .putBoolean("key:withAnswers", TRUE_VALUE);
        }

        return null;
    }

    /**
     * Retrieves all saved comments for the specified content, joined with their documents and
     * ordered by document position.
     *
     * @param key        entity id
     * @param selections field selections
     * @return cursor
     */
    @Override
    public Cursor queryWithArgs(String key, String[] selections) {
        // Rows come from the comment-documents URI ordered by document position. loadComment
        // reuses this query with its own projection and a comment id as the key.
        return contentResolver.query(
                CommentUris.forDocuments(key),
                selections,
                null,
                null,
                "comment_comment_document__position ASC"
        );
    }

    /**
     * Mutates comment like state locally and sends it to the server, restoring the previous
     * state when the request fails.
     *
     * @param key   comment id
     * @param value unused
     * @param liked new like state
     * @return whether the server accepted the change
     */
    @Override
    public boolean updateRecord(String key, String value, boolean liked) {
        Owner owner = session.getOwner();

        if (owner == null) {
            return false;
        }

        // Loaded before any change so the previous like state can be restored. A missing row
        // returns false without calling the API.
        CommentItem comment = loadComment(key);

        if (comment == null) {
            return false;
        }

        // Kept so a failed request can write it back through updateLikeFlagNoSync.
        boolean previouslyLiked = comment.isLiked();

        // update
        setLikeFlag(key, liked);

        // sync
        ApiResponse response;

        try {
            CommentStatusRequest request = new CommentStatusRequest(key);

            // Liking calls fetchAnnouncements and unliking calls deleteSavedItem, both with the
            // same comment id request.
            if (liked) {
                response = api.fetchAnnouncements(request);
            } else {
                response = api.deleteSavedItem(request);
            }
        } catch (IOException e) {
            // A network error and an unsuccessful response both restore the old flag with the sync
            // bit cleared. The likes count moves back by one: a like takes 5 to 6, and the restore
            // takes 6 back to 5.
            updateLikeFlagNoSync(key, previouslyLiked);
            return false;
        }

        // On success resetSyncMaskAfterUnlike clears flag 2 of the mask, the same bit setLikeFlag
        // raised, whether the comment was liked or unliked.
        if (!response.isSuccessful()) {
            // Remote operation failed. Restore local state.
            updateLikeFlagNoSync(key, previouslyLiked);
            return false;
        }

        // Otherwise we were successful; flag comment sync mask for like operation clearance
        resetSyncMaskAfterUnlike(key);

        return true;
    }

    /**
     * Mutates comment hide state locally and saves it on the server, restoring the previous
     * state when the request fails.
     *
     * @param commentId entity id
     * @param hidden    new hide state
     * @return sync state
     */
    @Override
    public OperationState observeTable(String commentId, boolean hidden) {
        // Failures come back as OperationError with a localized message instead of an exception. A
        // missing owner or comment fails before any local change.
        Owner owner = session.getOwner();

        if (owner == null) {
            String message = context.getString(ResourceIds.errorNoSession);
            return new OperationState.OperationError(message);
        }

        CommentItem entity = loadComment(commentId);

        if (entity == null) {
            String message = context.getString(ResourceIds.errorHideComment);
            return new OperationState.OperationError(message);
        }

        // The comment is rebuilt as a query and copied with only the hidden state changed. The
        // text, parent and version sent below therefore come from the stored row.
        CommentQuery query = CommentQuery.fromComment(entity);
        CommentQuery updated = query.toBuilder()
                .setHidden(hidden)
                .build();

        String key = updated.getContentId();
        String docId = updated.getParentId();
        // A null hidden value counts as not hidden. That value is what a failed request restores.
        boolean previouslyHidden = query.getHidden() == Boolean.TRUE;

        // update
        setHideFlag(key, commentId, docId, hidden);

        // sync
        CommentSaveRequest.Builder builder = CommentSaveRequest.builder()
                                            .setCommentableItemId(updated.getContentId());
        // Each value set on the request builder is paired with its field name in the field set,
        // starting with content for the item id.
        FieldSet.RequestFieldsBuilder selections = FieldSet.newBuilder()
                                                  .add("content");

        builder.setCommentId(commentId);
        selections.add("id");

        builder.setParentId(docId);
        selections.add("parent");

        // HIDE for hidden and LIVE otherwise, the same mapping updateHideFlag writes locally.
        builder.setStatus(updated.getHidden() == Boolean.TRUE ? ApiStatus.HIDE : ApiStatus.LIVE);
        selections.add("status");

        builder.setText(updated.getText());
        selections.add("text");

        builder.setVersion(updated.getVersion());
        selections.add("version");

        CommentSaveRequest request = builder.build();
        FieldSet fields = selections.build();
        ApiResponse response;

        try {
            response = api.updateComment(request, fields, ApiCommentResponse.FIELDS);
        } catch (IOException e) {
            // Writes back the previous state with the sync bit cleared. This also reverses the
            // position and reply-count steps; for example, a failed hide takes the position from 9
            // back to 10.
            updateHideFlagNoSync(key, commentId, docId, previouslyHidden);

            // Network errors and server rejections use different messages. Only a rejection
            // carries the server's error text as a format argument.
            int messageId = hidden ? ResourceIds.errorHideCommentNetwork : ResourceIds.errorShowCommentNetwork;
            String message = context.getString(messageId);

            return new OperationState.OperationError(message);
        }

        if (!response.isSuccessful()) {
            updateHideFlagNoSync(key, commentId, docId, previouslyHidden);

            int messageId = hidden ? ResourceIds.errorHideComment : ResourceIds.errorShowComment;
            Object[] args = {response.errorMessage(context)};
            String message = context.getString(messageId, args);

            return new OperationState.OperationError(message);
        }

        // The server's saved comment is stored under this content and parent before
        // resetSyncMaskAfterLike reloads the row and clears flag 1.
        ApiCommentResponse comment = (ApiCommentResponse) response.getBody();
        ContentResolver resolver = contentResolver;

        // store the saved comment locally
        CommentBatchBuilder parser = new CommentBatchBuilder(resolver);
        parser.syncComments(comment, key, docId, null);

        // Otherwise we were successful; clear the hide flag from the comment sync mask
        resetSyncMaskAfterLike(commentId);

        return OperationState.OperationIdle.INSTANCE;
    }

    /**
     * Uploads the comment's attachments and saves the comment on the server.
     *
     * @param syncSpec  comment to be saved
     * @param cacheSpec document source used to upload attachments, or null
     * @return upload state
     */
    @Override
    public CommentsPageResult observeQuery(CommentQuery syncSpec, DocumentSource2 cacheSpec) {
        // Posts a new comment when the id is empty and edits otherwise. Every failure returns an
        // Error result, and nothing is written to the local table before the server accepts the
        // save.
        Owner owner = session.getOwner();

        if (owner == null) {
            return new CommentsPageResult.Error(context.getString(ResourceIds.errorNoSession));
        }

        String commentId = syncSpec.getId();
        String key = syncSpec.getContentId();
        String docId = syncSpec.getParentId();

        List files = syncSpec.getFiles();
        List images = syncSpec.getImages();

        List fileDocs;

        // With a document source, files and images both go through uploader. Without one, files go
        // through linkFactory and images through linkMapper. Each upload failure stops the save
        // with its own message.
        try {
            fileDocs = cacheSpec != null
                    ? uploader.uploadLocalizedDocuments(files, cacheSpec)
                    : linkFactory.uploadMedia(files);
        } catch (UploadMediaException e) {
            String message = context.getString(ResourceIds.errorUploadFiles);
            return new CommentsPageResult.Error(message);
        }

        // Converts each uploaded document into the request's document form. The same function is
        // applied to files and images.
        BatchOperation bind = CommentSaveRequest.Document.GET_FROM_API_LOCALIZED_DOCUMENT_FUNCTION;
        List fileApiDocs = (List) FluentStream.of(fileDocs).map(bind).collect(StreamCollectors.toList());
        List imageDocs;

        // Images are uploaded only after the file upload has succeeded.
        try {
            imageDocs = cacheSpec != null
                    ? uploader.uploadLocalizedDocuments(images, cacheSpec)
                    : linkMapper.uploadMedia(images);
        } catch (UploadMediaException e) {
            String message = context.getString(ResourceIds.errorUploadImages);
            return new CommentsPageResult.Error(message);
        }

        List imageApiDocs = (List) FluentStream.of(imageDocs).map(bind).collect(StreamCollectors.toList());

        // Resolve localized links
        LocalizedItem item = syncSpec.getLink();
        List links = null;

        // Fallback links map a language key to a value that mentionMapper must resolve. One
        // unresolved value aborts the whole save; for example, two languages where only one
        // resolves gives the errorResolveLinks message.
        if (item != null) {
            Map prepared = item.getFallbackLinks();

            if (!prepared.isEmpty()) {
                List apiLinks = new ArrayList();
                Set<Map.Entry> entries = prepared.entrySet();

                for (Map.Entry entry : entries) {
                    ApiLink link = mentionMapper.findLink((String) entry.getValue());

                    if (link != null) {
                        // add the link with its language
                        apiLinks.add(link.toBuilder().setLang((String) entry.getKey()).build());
                    } else {
                        String message = context.getString(ResourceIds.errorResolveLinks);
                        return new CommentsPageResult.Error(message);
                    }
                }

                // The resolved links, each tagged with its language, replace the item. With an
                // empty map the original item is kept as is.
                item = LinkMapper.toLocalizedLinks(apiLinks, userMapper, feature);
            }

            if (item != null) {
                links = LinkMapper.toLinkList(item);
            }
        }

        CommentSaveRequest.Builder builder = CommentSaveRequest.builder().setCommentableItemId(syncSpec.getContentId());
        FieldSet.RequestFieldsBuilder selections = FieldSet.newBuilder().add("content");
        // An edit sends every field, null ones included, plus the version. A post sends only the
        // fields that are non-null.
        boolean isEdit = !TextUtils.isEmpty(commentId);

        // On a post this branch runs only when the id is an empty string rather than null.
        if (isEdit || commentId != null) {
            builder.setCommentId(commentId);
            selections.add("id");
        }

        if (isEdit || links != null) {
            builder.setLinks(links);
            selections.add("links");
        }

        if (isEdit || fileApiDocs != null) {
            builder.setFiles(fileApiDocs);
            selections.add("files");
        }

        if (isEdit || imageApiDocs != null) {
            builder.setImages(imageApiDocs);
            selections.add("images");
        }

        List mentions = syncSpec.getMentions();

        if (isEdit || mentions != null) {
            builder.setMentions(mentions);
            selections.add("mentions");
        }

        if (isEdit || docId != null) {
            builder.setParentId(docId);
            selections.add("parent");
        }

        LocalizedString text = syncSpec.getText();

        if (isEdit || text != null) {
            builder.setText(text);
            selections.add("text");
        }

        if (isEdit) {
            builder.setVersion(syncSpec.getVersion());
            selections.add("version");
        }

        CommentSaveRequest request = builder.build();
        FieldSet fields = selections.build();
        ApiResponse response;

        try {
            response = api.updateComment(request, fields, ApiCommentResponse.FIELDS);
        } catch (IOException e) {
            return new CommentsPageResult.Error(context.getString(ResourceIds.errorSaveCommentNetwork));
        }

        // A rejection first gets a generic message holding the server error text. If the error
        // payload parses as API violations, the formatted violations replace it and the result is
        // flagged true instead of false.
        if (!response.isSuccessful()) {
            Object[] args = {response.errorMessage(context)};
            String message = context.getString(ResourceIds.errorSaveComment, args);
            CommentsPageResult.Error error = null;

            // attempt to parse API formatted violations
            MessageResponse errorEntity = response.getError();

            if (errorEntity != null) {
                String payload = errorEntity.getMessage();

                if (payload != null) {
                    ApiErrorViolations violations = ApiViolationFormatter.parseViolations(payload);

                    if (violations != null) {
                        message = ApiViolationFormatter.toMessage(violations, context, strings);
                        error = new CommentsPageResult.Error(message, true);
                    }
                }
            }

            return error != null ? error : new CommentsPageResult.Error(message, false);
        }

        // The saved comment from the server is stored locally for both posts and edits, before any
        // count updates.
        ApiCommentResponse comment = (ApiCommentResponse) response.getBody();
        ContentResolver resolver = contentResolver;

        // store the saved comment locally
        CommentBatchBuilder parser = new CommentBatchBuilder(resolver);
        parser.syncComments(comment, key, docId, null);

        List ops = new ArrayList();

        if (!isEdit) {
            // Only handle replies counts and sync logic on post mode
            int rowPos = getPosition(key);

            // The content's position value goes up by one; for example, 4 becomes 5.
            ops.add(buildPositionUpdate(key, rowPos + 1));

            // For a reply, the parent's current reply count is read from its row and written back
            // plus one. An empty parent id, or a parent row that returns no rows, queues no count
            // update.
            if (!TextUtils.isEmpty(docId)) {
                Uri source = CommentUris.buildUri(docId);
                String[] columns = RepliesCountColumns.REPLIES_COUNT_PROJECTION;

                try (Cursor cursor = contentResolver.query(source, columns, null, null, null)) {
                    if (CursorChecks.hasRows(cursor) && cursor.moveToFirst()) {
                        int repliesCount = CursorReader.getInt(cursor, "comment_replies_count", 0);

                        // Update replies count
                        ops.add(buildRepliesCountUpdate(docId, repliesCount + 1));
                    }
                }
            }

            // The position and count updates are applied in one batch before the forced sync. The
            // pending flag is cleared only after the setFlag call returns.
            applyOperations(ops);

            // trigger sync
            setFlag(key, true);

            // update pending flag
            setCommentPending(key, Boolean.FALSE);
        }

        // Returns the comment from the server's response, not the query that was sent.
        return new CommentsPageResult.Success(comment.getComment());
    }

    /**
     * Marks the specified comment as relevant, or clears it, clearing the previously relevant
     * comment of the content when one is set. Local changes are reverted if the request fails.
     *
     * @param commentId comment id
     * @param docId     content id
     * @param relevant  new relevant state
     * @return sync state
     */
    @Override
    public boolean replaceRecord(String commentId, String docId, boolean relevant) {
        // Returns false with no local change when there is no owner or the comment row is missing.
        Owner owner = session.getOwner();

        if (owner == null) {
            return false;
        }

        CommentItem entity = loadComment(commentId);

        if (entity == null) {
            return false;
        }

        List operations = new ArrayList();
        List revertOperations = new ArrayList();
        String oldDocumentId = null;

        if (relevant) {
            // The id getParentId gives for the content is taken as the currently relevant comment.
            // When present, it is un-marked in the same batch.
            oldDocumentId = getParentId(docId);

            if (oldDocumentId != null) {
                operations.add(buildRelevantUpdate(oldDocumentId, false, true));
            }

            // Forward updates raise flag 4 on each touched comment and set the content's relevant
            // flag to true.
            operations.add(buildRelevantUpdate(commentId, true, true));
            operations.add(buildRelevantFlagOperation(docId, true));

            // Applied before the revert operations are built. buildRelevantUpdate therefore reads
            // the masks as just written, and the reverts clear flag 4 from them.
            applyOperations(operations);

            // Cache revert ops beforehand
            if (oldDocumentId != null) {
                revertOperations.add(buildRelevantUpdate(oldDocumentId, true, false));
            }

            revertOperations.add(buildRelevantUpdate(commentId, false, false));
            // The content flag goes back to true only if another comment was relevant before; with
            // none, it goes back to false.
            revertOperations.add(buildRelevantFlagOperation(docId, oldDocumentId != null));
        } else {
            // Clearing touches only this comment and sets the content's relevant flag to false.
            // The revert sets both back to true.
            operations.add(buildRelevantUpdate(commentId, false, true));
            operations.add(buildRelevantFlagOperation(docId, false));

            applyOperations(operations);

            // Cache revert ops beforehand
            revertOperations.add(buildRelevantUpdate(commentId, true, false));
            revertOperations.add(buildRelevantFlagOperation(docId, true));
        }

        // sync
        boolean valid = sendRequest(commentId, relevant, revertOperations);

        // On success flag 4 is cleared on this comment and on the previously relevant one. On
        // failure sendRequest has already applied the reverts.
        if (valid) {
            clearSyncMask(commentId);

            if (oldDocumentId != null) {
                clearSyncMask(oldDocumentId);
            }
        }

        return valid;
    }

    @Override
    public void registerObserver(String key, DataSetObserver observer) {
        // The first observer for a key creates its BaseQuery holder and one ContentObserver on
        // getCommentUri(key), descendants included. Later observers only join the existing holder.
        Observable holder = (BaseQuery) observers.get(key);

        if (holder == null) {
            holder = new BaseQuery();
            observers.put(key, holder);

            // Create a lone observer for this specific content ID
            ContentObserver localContentObserver = createContentObserver(key);
            contentObservers.put(key, localContentObserver);

            // Track content changes from the now monitored data URI
            Uri uri = getCommentUri(key);
            contentResolver.registerContentObserver(
                    uri,
                    true,
                    localContentObserver
            );
        }

        holder.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(String key, DataSetObserver observer) {
        // When the last observer leaves, the holder and the content observer are both removed and
        // the resolver registration is dropped. A later registration for the key starts from
        // scratch.
        BaseQuery holder = (BaseQuery) observers.get(key);

        if (holder != null) {
            holder.unregisterObserver(observer);

            if (!holder.hasObservers()) {
                observers.remove(key);

                ContentObserver localContentObserver = (ContentObserver) contentObservers.get(key);

                if (localContentObserver != null) {
                    contentResolver.unregisterContentObserver(localContentObserver);
                    contentObservers.remove(key);
                }
            }
        }
    }

    /**
     * Lets subclasses run their own queries and updates through the same resolver.
     */
    protected ContentResolver getContentResolver() {
        return contentResolver;
    }

    /**
     * Change callbacks run on the main looper. The holder is looked up when the change arrives, so
     * a change after unregisterObserver removed the key does nothing.
     */
    private ContentObserver createContentObserver(final String contentId) {
        Handler handler = new Handler(Looper.getMainLooper());

        return new ContentObserver(handler)
        {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                BaseQuery holder = (BaseQuery) observers.get(contentId);

                if (holder != null) {
                    holder.notifyChanged();
                }
            }
        };
    }

    /**
     * An empty list skips the resolver call. The list is copied into a typed ArrayList for
     * applyBatch. Batch failures are logged and swallowed, so callers continue without learning of
     * them.
     */
    private void applyOperations(List operations) {
        if (!operations.isEmpty()) {
            try {
                contentResolver.applyBatch(
                        MainContract.MAIN_AUTHORITY,
                        new ArrayList<ContentProviderOperation>(operations)
                );
            } catch (RemoteException | OperationApplicationException e) {
                Logger.LogForest.error(e, "Error updating database");
            }
        }
    }

    private void setLikeFlag(String key, boolean liked) {
        updateLikeFlag(key, liked, true);
    }

    private void updateLikeFlagNoSync(String key, boolean liked) {
        updateLikeFlag(key, liked, false);
    }

    /**
     * Throws IllegalArgumentException when the row is gone. Callers load it first, so this fires
     * only if the row disappears in between.
     */
    private void updateLikeFlag(String key, boolean liked, boolean sync) {
        CommentItem entity = loadComment(key);

        if (entity == null) {
            throw new IllegalArgumentException("Impossible to update like flag locally as the comment is not there");
        }

        List operations = new ArrayList();
        ContentValues metadata = new ContentValues();

        ContentValuesKt.putBoolean(metadata, "comment_is_liked", liked);
        // The count always moves one step from the stored value, up on like and down on unlike.
        metadata.put("comment_likes_count", entity.getLikesCount() + (liked ? 1 : -1));
        // withFlag2 raises the like bit when the change awaits sync, and clears it when a failed
        // request is being reverted.
        ContentValuesKt.putIntValue(metadata, "comment_sync_update_mask", entity.getSyncMask().withFlag2(sync));

        ContentProviderOperation operation = ContentProviderOperation.newUpdate(CommentUris.buildUri(entity.getId()))
                .withValues(metadata)
                .build();

        operations.add(operation);
        applyOperations(operations);
    }

    /**
     * Reloads the row so that only flag 4 changes and the other bits keep their current values.
     * The write is direct, not part of a batch.
     */
    private void clearSyncMask(String key) {
        CommentItem entity = loadComment(key);

        if (entity == null) {
            throw new IllegalArgumentException("Impossible to update syncUpdateCommentMask locally as the comment is not there");
        }

        updateSyncMask(key, entity.getSyncMask().withFlag4(false));
    }

    private void setHideFlag(String key, String commentId, String docId, boolean hidden) {
        updateHideFlag(key, commentId, docId, hidden, true);
    }

    private void updateHideFlagNoSync(String key, String commentId, String docId, boolean hidden) {
        updateHideFlag(key, commentId, docId, hidden, false);
    }

    /**
     * key is the content id for the position update, commentId is the row whose status changes,
     * and docId is the parent whose reply count changes.
     */
    private void updateHideFlag(String key, String commentId, String docId, boolean hidden, boolean sync) {
        CommentItem entity = loadComment(commentId);

        if (entity == null) {
            throw new IllegalArgumentException("Impossible to update hide flag locally as the comment is not there");
        }

        List operations = new ArrayList();
        int rowPos = getPosition(key);

        // Hiding lowers the content's position value by one and showing raises it; for example, 10
        // becomes 9 on hide.
        operations.add(buildPositionUpdate(key, rowPos + (hidden ? -1 : 1)));

        // Top-level comments have an empty parent id and skip the count change. A reply whose
        // parent row is missing throws before any operation is applied.
        if (!TextUtils.isEmpty(docId)) {
            CommentItem parent = loadComment(docId);

            if (parent == null) {
                throw new IllegalArgumentException("Impossible to update hide flag locally as the comment’s parent is not there");
            }

            // The count comes from the parent's row and is written back to the parent's row,
            // together with the position update.
            int repliesCount = parent.getRepliesCount() + (hidden ? -1 : 1);

            // Optimistically update replies count
            operations.add(buildRepliesCountUpdate(docId, repliesCount));
        }

        // Status and the hide bit (flag 1) go into the same applyBatch call as the position and
        // reply-count updates.
        ContentValues metadata = new ContentValues();

        ContentValuesKt.putStatus(metadata, "comment_status", hidden ? ApiStatus.HIDE : ApiStatus.LIVE);
        ContentValuesKt.putIntValue(metadata, "comment_sync_update_mask", entity.getSyncMask().withFlag1(sync));

        ContentProviderOperation operation = ContentProviderOperation.newUpdate(CommentUris.buildUri(commentId))
                .withValues(metadata)
                .build();

        operations.add(operation);
        applyOperations(operations);
    }

    /**
     * Writes the whole mask value, so callers must start from a freshly loaded mask to keep the
     * other bits.
     */
    private void updateSyncMask(String key, SyncUpdateCommentMask syncUpdateCommentMask) {
        ContentValues contentValues = new ContentValues();

        ContentValuesKt.putIntValue(contentValues, "comment_sync_update_mask", syncUpdateCommentMask);

        contentResolver.update(CommentUris.buildUri(key), contentValues, null, null);
    }

    /**
     * Called from observeTable after the saved comment is stored. It clears flag 1, the bit
     * updateHideFlag raises, and throws IllegalArgumentException if the row is gone.
     */
    private void resetSyncMaskAfterLike(String key) {
        // Manually set the sync update mask to clear the hide update operation
        CommentItem content = loadComment(key); // load current comment

        if (content != null) {
            SyncUpdateCommentMask syncMask = content.getSyncMask().withFlag1(false);

            updateSyncMask(key, syncMask);
        } else {
            throw new IllegalArgumentException("Impossible to update syncUpdateCommentMask locally as the comment is not there");
        }
    }

    /**
     * Called from updateRecord after a successful like or unlike. It clears flag 2, the bit
     * updateLikeFlag raises, and leaves the other bits as loaded.
     */
    private void resetSyncMaskAfterUnlike(String key) {
        // Manually set the sync update mask to clear the like update operation
        CommentItem content = loadComment(key); // load current comment

        if (content != null) {
            SyncUpdateCommentMask syncMask = content.getSyncMask().withFlag2(false);

            updateSyncMask(key, syncMask);
        } else {
            throw new IllegalArgumentException("Impossible to update syncUpdateCommentMask locally as the comment is not there");
        }
    }

    /**
     * The mask is read when the operation is built, not when it runs. An operation built before a
     * batch is applied carries the mask as it stood then.
     */
    private ContentProviderOperation buildRelevantUpdate(String key, boolean relevant, boolean sync) {
        CommentItem content = loadComment(key); // load current comment

        if (content != null) {
            SyncUpdateCommentMask syncMask = content.getSyncMask().withFlag4(sync);
            ContentProviderOperation operation = ContentProviderOperation.newUpdate(CommentUris.buildUri(key))
                    .withValue("comment_marked_as_relevant", relevant)
                    .withValue("comment_sync_update_mask", syncMask.getMask())
                    .build();

            return operation;
        } else {
            throw new IllegalArgumentException("Impossible to update mark as relevant flag locally as the comment is not there");
        }
    }

    /**
     * Writes an absolute count, so callers compute it from a value they read first.
     */
    private ContentProviderOperation buildRepliesCountUpdate(String key, int repliesCount) {
        return ContentProviderOperation.newUpdate(CommentUris.buildUri(key))
                .withValue("comment_replies_count", repliesCount)
                .build();
    }

    /**
     * Marking calls fetchAppStatus and unmarking calls unmarkCommentRelevant. A network error or
     * an unsuccessful response applies the prepared revert batch and returns false.
     */
    private boolean sendRequest(String commentId, boolean relevant, List revertOperations) {
        ApiResponse response;

        try {
            SubscriptionRequest request = new SubscriptionRequest(commentId);

            if (relevant) {
                response = api.fetchAppStatus(request);
            } else {
                response = api.unmarkCommentRelevant(request);
            }
        } catch (IOException e) {
            // Revert operations without confirming the value from the server.
            applyOperations(revertOperations);

            return false;
        }

        if (response.isSuccessful()) {
            return true;
        }

        applyOperations(revertOperations);

        return false;
    }

    /**
     * Returns null when the query gives no rows. Otherwise the header, masks and parent status
     * come from the first row, and the attachments come from all rows.
     */
    private CommentItem loadComment(String key) {
        Cursor cursor = queryWithArgs(key, CommentColumns.COMMENT_PROJECTION);

        CommentItem entity = null;

        try {
            if (CursorChecks.hasRows(cursor) && cursor.moveToFirst()) {
                ApiComment header = CommentMapperKt.cursorToComment(cursor);

                int insertMask = CursorReader.getInt(cursor, "comment_sync_insert_state", 0);
                int updateMask = CursorReader.getInt(cursor, "comment_sync_update_mask", 0);
                ApiStatus parentStatus = CursorReadersKtKt.readStatus(cursor, "comment_parent_status");

                // Rows without a document id are skipped. The type column splits the remaining
                // rows into files and images, each converted with localizer.
                int idIdx = cursor.getColumnIndex("comment_document_id");
                int typeIdx = cursor.getColumnIndex("comment_comment_document__type");

                List files = (List) FluentStream.of(
                        CursorReader2.of(cursor).where(idIdx, CursorFilter.NOT_NULL)
                                    .where(typeIdx, CommentAttachment.FILE)
                                    .mapRows(DocumentMapperKt::readCommentDocument)
                )
                                       .map(input -> DocumentMappersKt.toDocumentModel(
                                               input,
                                               localizer
                                       ))
                                       .collect(StreamCollectors.toMutableList());

                List images = (List) FluentStream.of(
                        CursorReader2.of(cursor).where(idIdx, CursorFilter.NOT_NULL)
                                    .where(typeIdx, CommentAttachment.IMAGE)
                                    .mapRows(DocumentMapperKt::readCommentDocument)
                )
                                       .map(input -> DocumentMappersKt.toDocumentModel(
                                               input,
                                               localizer
                                       ))
                                       .collect(StreamCollectors.toMutableList());

                // Links stored on the comment are rebuilt as a localized item with the same
                // mappers used when saving.
                LocalizedItem links = LinkMapper.toLocalizedLinks(header.getLinks(), userMapper, feature);

                // The update mask is wrapped in SyncUpdateCommentMask so callers can toggle single
                // bits and write the result back.
                entity = new CommentItem(
                        header,
                        null,
                        files,
                        images,
                        links,
                        null,
                        parentStatus,
                        insertMask,
                        new SyncUpdateCommentMask(updateMask)
                );
            }
        } finally {
            // The cursor is closed even if mapping throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return entity;
    }

    /**
     * Comment columns plus the joined document columns that loadComment and the cursor mappers
     * read by name.
     */
    private interface CommentColumns {
        String[] COMMENT_PROJECTION = new String[]{
                "comment_id",
                "comment_author_id",
                "comment_author_customer_id",
                "comment_author_picture_url",
                "comment_author_email",
                "comment_author_first_name",
                "comment_author_full_name",
                "comment_author_lang",
                "comment_author_last_name",
                "comment_content_id",
                "comment_can_edit",
                "comment_can_hide",
                "comment_created_at",
                "comment_instance_id",
                "comment_is_liked",
                "comment_likes_count",
                "comment_links",
                "comment_marked_as_relevant",
                "comment_parent_id",
                "comment_parent_status",
                "comment_replies_count",
                "comment_sync_insert_state",
                "comment_sync_update_mask",
                "comment_status",
                "comment_text",
                "comment_updated_at",
                "comment_version",
                "comment_comment_document__type",
                "comment_document_id",
                "comment_document_description",
                "comment_document_instance_id",
                "comment_document_name",
                "comment_document_files",
                "comment_document_provider"
        };
    }

    /**
     * Single column read from a parent row to compute its new reply count after a post.
     */
    private interface RepliesCountColumns {
        String[] REPLIES_COUNT_PROJECTION = new String[]{
                "comment_replies_count"
        };
    }
}
