/*
 * Turns one page of content for a single stream configuration into a list of
 * ContentProviderOperation and hands it to executeBatch, inherited from BatchWriter. enqueueBatch
 * is the entry point. collectContentChanges first snapshots the stored stream-content rows for the
 * configuration, the stored content ids and the stored user ids through the ContentResolver. It
 * then compares the response against those snapshots to choose insert or update for each row, and
 * finally deletes stored rows of this configuration that are gone. Positions are offset by the
 * number of ids already loaded, so a later page continues the ordering, while the single-argument
 * createBatch path always throws.
 */
package app.offline.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiContentListResponse;
import com.calvinor.android.http.model.response.ApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import contract.ContentItemUris;
import contract.StreamConfigContentUris;
import contract.UserUris;

import app.db.CursorChecks;
import app.db.CursorReader2;

import app.feed2.StreamConfigurationContent;

import functional.BatchOperation;
import functional.ObjectPredicate;

import app.helpers.CollectionUtils;

import app.content.mapping.ContentMapper2;
import app.content.mapping.ContentOperations;

import stream.FluentStream;
import stream.StreamCollectors;

/**
 * This factory generates the operations needed to save the new content list in the database.
 */
public final class ContentBatchFactory extends BatchWriter {

    /**
     * Keeps the resolver in BatchWriter; the load methods below read it back through getResolver.
     */
    public ContentBatchFactory(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Generates all the ContentProviderOperations to persist the ApiContentListResponse
     * in the database.
     *
     * @param response           The content list response
     * @param streamConfigId     The stream configuration id
     * @param contentIdsInMemory Content ids from the previous load, may be null
     */
    private List<ContentProviderOperation> collectContentChanges(final ApiContentListResponse response,
                                                                 final String streamConfigId,
                                                                 final List<String> contentIdsInMemory) {
        // Operations are appended in a fixed order: stream-content inserts and updates, content
        // inserts and updates, author and writer users, then deletes. The list is returned as
        // built, with no deduplication.
        final List<ContentProviderOperation> batch = new ArrayList<>();

        // Snapshot of the rows already stored for this configuration only; every "existing"
        // decision below is made against this snapshot, never against rows the batch itself will
        // add.
        final List<StreamConfigurationContent> currentContents = loadStreamContents(streamConfigId);
        // New rows carry positions that start after the previous load: with 20 ids in memory and 3
        // response items, the positions are 20, 21 and 22.
        final List<StreamConfigurationContent> newContents = toPositionedItems(streamConfigId, response, contentIdsInMemory);

        // Matches on content id plus configuration id and ignores position, so an item that only
        // moved counts as existing and goes to the update pass with its new position. Each test
        // scans currentContents linearly.
        final ObjectPredicate<StreamConfigurationContent> existingStreamContent = new ObjectPredicate<StreamConfigurationContent>() {
            @Override
            public boolean test(StreamConfigurationContent object) {
                return isInExisting(object);
            }
            public boolean isInExisting(final StreamConfigurationContent updatedStreamContent) {
                return FluentStream.of(currentContents).anyMatch(updatedStreamContent1 -> isSameContent(updatedStreamContent, updatedStreamContent1));
            }
            private Boolean isSameContent(StreamConfigurationContent one, StreamConfigurationContent another) {
                return one.getContentId().equals(another.getContentId()) && one.getStreamConfigurationId().equals(another.getStreamConfigurationId());
            }
        };
        // Same identity rule as existingStreamContent, but looked up in the response's rows; only
        // the delete pass uses it.
        final ObjectPredicate<StreamConfigurationContent> newStreamContent = new ObjectPredicate<StreamConfigurationContent>() {
            @Override public boolean test(StreamConfigurationContent object) {
                return isInNew(object);
            }
            public boolean isInNew(final StreamConfigurationContent updatedStreamContent) {
                return FluentStream.of(newContents).anyMatch(newStreamContent1 -> isSameContent(updatedStreamContent, newStreamContent1));
            }
            private Boolean isSameContent(StreamConfigurationContent one, StreamConfigurationContent another) {
                return one.getContentId().equals(another.getContentId()) && one.getStreamConfigurationId().equals(another.getStreamConfigurationId());
            }
        };
        // True when a stored row's content id was part of the previous load, which keeps that row
        // from being deleted.
        final ObjectPredicate<StreamConfigurationContent> contentInMemory = new ObjectPredicate<StreamConfigurationContent>() {
            @Override public boolean test(StreamConfigurationContent object) {
                return containsPreviousId(object);
            }
            public boolean containsPreviousId(final StreamConfigurationContent streamConfigurationContent) {
                return contentIdsInMemory.contains(streamConfigurationContent.getContentId());
            }
        };

        // Handle stream content updates (new positions)
        batch.addAll(
            FluentStream.of(newContents)
                .filter(existingStreamContent.negate())
                .map(ContentOperations.streamConfigurationContentInsert)
                .collect(StreamCollectors.toList())
        );
        // Uses the predicate itself rather than its negation, so this pass and the one above
        // split newContents between them by the same membership test.
        batch.addAll(
            FluentStream.of(newContents)
                .filter(existingStreamContent)
                .map(ContentOperations.streamConfigurationContentUpdate)
                .collect(StreamCollectors.toList())
        );

        // Handle content update
        final List<String> contentIds = loadContentIds();
        // A null or empty item list becomes an empty list, so the content, author and writer
        // passes emit nothing instead of failing.
        final List<ApiContent> contents = responseContents(response);
        // Stored user ids, read once; they decide between insert and update for authors and
        // writers alike.
        final List<String> userIds = loadUserIds();
        // Ids of every author in this response; the writer passes use them to leave writers who
        // also author some content to the author passes.
        final List<String> authorIds = getAuthorIds(response);

        // Keyed on getIdentifier against the stored content_id snapshot; a content listed twice
        // and not yet stored therefore yields two inserts.
        final ObjectPredicate<ApiContent> existingContent = new ObjectPredicate<ApiContent>() {
            @Override public boolean test(ApiContent object) {
                return containsContentId(object);
            }
            public boolean containsContentId(final ApiContent content) {
                return contentIds.contains(content.getIdentifier());
            }
        };
        // Compares getResolvedId against the stored user ids. Because the snapshot is taken once,
        // an author shared by several new contents gets one insert per content.
        final ObjectPredicate<ApiUser> user = new ObjectPredicate<ApiUser>() {
            public boolean test(ApiUser object) {
                return containsUserId(object);
            }
            public boolean containsUserId(final ApiUser user) {
                return userIds.contains(user.getResolvedId());
            }
        };
        // Holds when a user's resolved id is among this response's author ids; for example, a
        // writer of content A who authored content B is skipped by both writer passes.
        final ObjectPredicate<ApiUser> author = new ObjectPredicate<ApiUser>() {
            @Override public boolean test(ApiUser object) {
                return containsAuthorId(object);
            }
            public boolean containsAuthorId(final ApiUser user) {
                return authorIds.contains(user.getResolvedId());
            }
        };

        // Handle content
        batch.addAll(
            FluentStream.of(contents)
                .filter(existingContent.negate())
                .map(ContentOperations.contentInsertMinimal)
                .collect(StreamCollectors.toList())
        );
        // Same split as the stream-content passes: one pass over the predicate's negation, one
        // over the predicate itself.
        batch.addAll(
            FluentStream.of(contents)
                .filter(existingContent)
                .map(ContentOperations.contentUpdateMinimal)
                .collect(StreamCollectors.toList())
        );

        // Handle content's author
        batch.addAll(
            FluentStream.of(contents)
                .map(ApiContent.GET_AUTHOR_FUNCTION)
                .filter(ObjectPredicate.<ApiUser>matchAll()
                            .and(user.negate()))
                .map(ContentOperations.userInsertBasic)
                .collect(StreamCollectors.toList())
        );
        // Authors already stored get the basic update, so together with the insert pass above each
        // content contributes one operation for its author.
        batch.addAll(
            FluentStream.of(contents)
                .map(ApiContent.GET_AUTHOR_FUNCTION)
                .filter(ObjectPredicate.<ApiUser>matchAll()
                            .and(user))
                .map(ContentOperations.userUpdateBasic)
                .collect(StreamCollectors.toList())
        );

        // Handle content's writers
        batch.addAll(
            FluentStream.of(contents)
                .map(ApiContent.GET_WRITER_FUNCTION)
                .filter(ObjectPredicate.<ApiUser>matchAll()
                            .and(user.negate())
                            .and(author.negate()))
                .map(ContentOperations.userInsertBasic)
                .collect(StreamCollectors.toList())
        );
        // Stored writers who are not authors in this response are updated; writers who are also
        // authors were already written by the author passes.
        batch.addAll(
            FluentStream.of(contents)
                .map(ApiContent.GET_WRITER_FUNCTION)
                .filter(ObjectPredicate.<ApiUser>matchAll()
                            .and(user)
                            .and(author.negate()))
                .map(ContentOperations.userUpdateBasic)
                .collect(StreamCollectors.toList())
        );

        // Handle delete
        // Stream contents that are neither in the new response nor from the previous load are removed
        batch.addAll(
            FluentStream.of(currentContents)
                .filter(newStreamContent
                            .negate()
                            .and(contentInMemory.negate()))
                .map(ContentOperations.streamConfigurationContentDelete)
                .collect(StreamCollectors.toList())
        );
        // Returned unexecuted; only enqueueBatch passes it on to executeBatch.
        return batch;
    }

    /**
     * Null or empty items give an empty list; otherwise there is one author id per item, in
     * response order, with duplicates kept.
     */
    private List<String> getAuthorIds(ApiContentListResponse response) {
        List<ApiContent> items = response.getItems();
        if (CollectionUtils.isEmpty(items)) {
            return Collections.emptyList();
        }
        return FluentStream.of(items)
                .map(ApiContent.GET_AUTHOR_ID_FUNCTION)
                .collect(StreamCollectors.toList());
    }

    /**
     * Reads the content_id column of every stored content row and stays empty when
     * CursorChecks.hasRows reports no rows. The try-with-resources block closes the cursor on
     * every path, including when reading throws.
     */
    private List<String> loadContentIds() {
        List<String> contentIds = Collections.emptyList();
        try (Cursor cursor = getResolver().query(ContentItemUris.CONTENT_URI, ContentIdColumns.COLUMNS, null, null, null)) {
            if (CursorChecks.hasRows(cursor)) {
                final int contentIdColumn = cursor.getColumnIndex("content_id");
                contentIds = CursorReader2.of(cursor).readStrings(contentIdColumn);
            }
        }
        return contentIds;
    }

    /**
     * Returns the response's own list when it is non-empty, so the later passes iterate it
     * directly.
     */
    private List<ApiContent> responseContents(final ApiContentListResponse streamListResponse) {
        final List<ApiContent> contents = streamListResponse.getItems();
        return CollectionUtils.isEmpty(contents) ?
                Collections.emptyList() :
                contents;
    }

    /**
     * Restricted by a "= ?" selection on the configuration id column, with the id passed as a
     * bound argument; each row is turned into a StreamConfigurationContent by
     * ContentMapper2.mapRow.
     */
    private List<StreamConfigurationContent> loadStreamContents(String streamConfigurationId) {
        List<StreamConfigurationContent> streamConfigContents = Collections.emptyList();
        try (Cursor cursor = getResolver().query(StreamConfigContentUris.CONTENT_URI,
                                                 StreamConfigContentColumns.COLUMNS,
                                                 StreamConfigContentColumns.StreamConfigurationContent_StreamConfigurationId + " = ?",
                                                 StreamConfigContentColumns.streamConfigArgs(streamConfigurationId),
                                                 null)) {

            if (CursorChecks.hasRows(cursor)) {
                streamConfigContents = CursorReader2.of(cursor).mapRows(ContentMapper2::mapRow);
            }
        }
        return streamConfigContents;
    }

    /**
     * Builds one row per response item for the given configuration and collects them with
     * toUnmodifiableList.
     */
    private List<StreamConfigurationContent> toPositionedItems(final String streamConfigurationId,
                                                               final ApiContentListResponse response,
                                                               final List<String> contentIdsInMemory) {
        final List<ApiContent> items = response.getItems();
        return CollectionUtils.isEmpty(items) ?
                Collections.emptyList() :
                FluentStream.of(items)
                    .map(new BatchOperation<ApiContent, StreamConfigurationContent>() {
                        // Positions continue after the contents of the previous load
                        final int offset = contentIdsInMemory != null ? contentIdsInMemory.size() : 0;
                        @Override public StreamConfigurationContent apply(ApiContent icontent) {
                            return toPositionedItem(icontent);
                        }
                        StreamConfigurationContent toPositionedItem(ApiContent content) {
                            // The position comes from indexOf, which returns the first equal
                            // element, so two equal items share the lower index; with offset 20,
                            // the item at index 2 gets position 22.
                            int index = offset + items.indexOf(content);
                            return new StreamConfigurationContent(streamConfigurationId, content.getIdentifier(), index);
                        }
                    })
                    .collect(StreamCollectors.toUnmodifiableList());
    }

    /**
     * Reads the user_id column of every stored user and stays empty when there are no rows; the
     * cursor is closed by try-with-resources.
     */
    private List<String> loadUserIds() {
        List<String> userIds = Collections.emptyList();
        try (Cursor cursor = getResolver().query(UserUris.CONTENT_URI, UserIdColumns.COLUMNS, null, null, null)) {
            if (CursorChecks.hasRows(cursor)) {
                final int contentIdColumn = cursor.getColumnIndex("user_id");
                userIds = CursorReader2.of(cursor).readStrings(contentIdColumn);
            }
        }
        return userIds;
    }

    /**
     * Entry point: previousIds are the content ids already loaded for this stream; they shift the
     * new positions and exempt their rows from deletion.
     */
    public void enqueueBatch(ApiContentListResponse response, String stream, List<String> previousIds) {
        executeBatch(collectContentChanges(response, stream, previousIds));
    }

    /**
     * Always throws IllegalAccessError, whose message points callers to the three-argument path.
     */
    protected List<ContentProviderOperation> unsupportedBatch(ApiContentListResponse response) {
        throw new IllegalAccessError("createBatch(ApiContentListResponse response) should not be called, use createBatch(ApiContentListResponse response, String streamConfigurationId, List<String> contentIdsFromPreviousLoad) instead");
    }

    // Overridden methods disabled
    @Override
    protected List<ContentProviderOperation> createBatch(ApiResponse result) {
        // The cast runs first, so a result of another type fails with ClassCastException before
        // the IllegalAccessError is reached.
        return unsupportedBatch((ApiContentListResponse) result);
    }

    /**
     * Projection for loadContentIds; its single column name must match the one passed to
     * getColumnIndex.
     */
    private interface ContentIdColumns {
        String[] COLUMNS = {
            "content_id",
        };
    }

    private interface UserIdColumns {
        String[] COLUMNS = {
            "user_id",
        };
    }

    /**
     * Column names of the stream-content table. COLUMNS is the projection read by
     * ContentMapper2.mapRow, and the configuration id column also forms the selection.
     */
    private static abstract class StreamConfigContentColumns {
        static final String StreamConfigurationContent_StreamConfigurationId = "stream_configuration_content__stream_configuration_id";
        static final String StreamConfigurationContent_ContentID = "stream_configuration_content__content_id";
        static final String StreamConfigurationContent_Position = "stream_configuration_content__position";

        static final String[] COLUMNS = {
            StreamConfigurationContent_ContentID,
            StreamConfigurationContent_Position,
            StreamConfigurationContent_StreamConfigurationId,
        };
        /**
         * Wraps the id as the single argument bound to the "= ?" placeholder.
         */
        static String[] streamConfigArgs(final String id) {
            return new String[]{ id };
        }
    }
}
