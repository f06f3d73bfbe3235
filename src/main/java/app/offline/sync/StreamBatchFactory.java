/*
 * Turns a list of streams, each pairing a stream configuration with its contents, into one
 * ContentProviderOperation batch run through executeBatch from BatchWriter. enqueueBatch drives
 * collectStreamChanges, which first snapshots the stored configuration ids, all stored
 * stream-content rows, the content ids and the user ids. It then emits inserts or updates for
 * configurations, stream-content rows, contents, authors and writers. Last, it deletes stored
 * configurations and rows that neither the response nor previousStreamIds cover. Stream-content
 * rows are read for every configuration, positions are numbered from zero within each stream, and
 * the single-argument createBatch path always throws.
 */
package app.offline.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiStream;
import com.calvinor.android.http.model.ApiStreamConfiguration;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiResponse;
import com.calvinor.android.http.model.response.ApiStreamListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import contract.ContentItemUris;
import contract.StreamConfigContentUris;
import contract.StreamConfigUris;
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

public final class StreamBatchFactory extends BatchWriter {

    public StreamBatchFactory(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Each id in previousStreamIds keeps a stored configuration, and every stored row of that
     * configuration, from being deleted.
     */
    private List<ContentProviderOperation> collectStreamChanges(final ApiStreamListResponse streamListResponse,
                                                                final List<String> previousStreamIds) {
        // Order in the batch: configurations, stream-content rows, contents, authors, writers,
        // then configuration deletes and stream-content deletes.
        final List<ContentProviderOperation> batch = new ArrayList<>();

        // Handle stream configuration
        final List<String> streamConfigurationIds = loadStreamConfigIds();
        // One configuration per stream, in response order; two streams with the same configuration
        // id give two entries and, if that id is not stored, two inserts.
        final List<ApiStreamConfiguration> streamConfigurations = getStreamConfigurations(streamListResponse);
        // Ids of the configurations in this response, used only to decide which stored
        // configurations survive.
        final List<String> newIds = FluentStream.of(streamConfigurations)
                                          .map(ApiStreamConfiguration.GET_ID_FUNCTION)
                                          .collect(StreamCollectors.toUnmodifiableList());

        // Chooses insert or update for each configuration by looking its id up in the stored
        // snapshot.
        final ObjectPredicate<ApiStreamConfiguration> existingConfigurationId = new ObjectPredicate<ApiStreamConfiguration>() {
            @Override public boolean test(ApiStreamConfiguration object) {
                return hasConfigId(object);
            }
            public boolean hasConfigId(final ApiStreamConfiguration streamConfig) {
                return streamConfigurationIds.contains(streamConfig.getId());
            }
        };
        // Tests a stored configuration id against the ids in this response; only the configuration
        // delete pass uses it.
        final ObjectPredicate<String> newConfigurationId = new ObjectPredicate<String>() {
            @Override public boolean test(String object) {
                return containsConfigurationId(object);
            }
            public boolean containsConfigurationId(final String streamId) {
                return newIds.contains(streamId);
            }
        };

        // Tests a stored configuration id against the caller's previous stream ids; also used only
        // when deleting configurations.
        final ObjectPredicate<String> previousId = new ObjectPredicate<String>() {
            @Override public boolean test(String object) {
                return containsStreamId(object);
            }
            public boolean containsStreamId(final String streamId) {
                return previousStreamIds.contains(streamId);
            }
        };

        batch.addAll(
            FluentStream.of(streamConfigurations)
                .filter(existingConfigurationId.negate())
                .map(ContentOperations.streamConfigurationInsert)
                .collect(StreamCollectors.toList())
        );
        // Same split as above: the configurations already stored are updated.
        batch.addAll(
            FluentStream.of(streamConfigurations)
                .filter(existingConfigurationId)
                .map(ContentOperations.streamConfigurationUpdate)
                .collect(StreamCollectors.toList())
        );

        // Handle stream content

        final List<StreamConfigurationContent> currentContents = loadStreamContents();
        // Positions restart at zero inside each stream, so stream A with contents [x, y] gives (A,
        // x, 0) and (A, y, 1).
        final List<StreamConfigurationContent> newContents = buildStreamContents(streamListResponse);
        // Identity is content id plus configuration id, and position is ignored, so a reordered
        // item is updated in place with its new position. The snapshot spans all configurations,
        // and each test scans it linearly.
        final ObjectPredicate<StreamConfigurationContent> existingStreamContent = new ObjectPredicate<StreamConfigurationContent>() {
            @Override public boolean test(StreamConfigurationContent object) {
                return isInExisting(object);
            }
            public boolean isInExisting(final StreamConfigurationContent updatedStreamContent) {
                return FluentStream.of(currentContents).anyMatch(updatedStreamContent1 -> isSameContent(updatedStreamContent, updatedStreamContent1));
            }
            private Boolean isSameContent(StreamConfigurationContent one, StreamConfigurationContent another) {
                return one.getContentId().equals(another.getContentId()) && one.getStreamConfigurationId().equals(another.getStreamConfigurationId());
            }
        };
        // Same identity rule, checked against the response's rows; a stored row is kept when any
        // stream in the response lists that content under the same configuration.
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
        // Keyed on the row's configuration id rather than its content id, so every stored row of a
        // previous stream is kept whatever its content.
        final ObjectPredicate<StreamConfigurationContent> previousStream = new ObjectPredicate<StreamConfigurationContent>() {
            @Override public boolean test(StreamConfigurationContent object) {
                return containsStreamId(object);
            }
            public boolean containsStreamId(final StreamConfigurationContent streamConfigurationContent) {
                return previousStreamIds.contains(streamConfigurationContent.getStreamConfigurationId());
            }
        };

        // Handle stream content updates (new positions)
        batch.addAll(
            FluentStream.of(newContents)
                .filter(existingStreamContent.negate())
                .map(ContentOperations.streamConfigurationContentInsert)
                .collect(StreamCollectors.toList())
        );
        // Rows already stored for the same content and configuration are rewritten, which is how
        // new positions reach the database.
        batch.addAll(
            FluentStream.of(newContents)
                .filter(existingStreamContent)
                .map(ContentOperations.streamConfigurationContentUpdate)
                .collect(StreamCollectors.toList())
        );

        // Handle content update
        final List<String> contentIds = loadContentIds();
        // Contents of all streams, flattened in response order; a content that appears in two
        // streams appears twice here and gets two content operations.
        final List<ApiContent> contents = responseContents(streamListResponse);
        // Stored user ids, loaded once; users inserted by this batch are not seen here, so an
        // author repeated across contents gets one insert per content.
        final List<String> userIds = loadUserIds();
        // Author ids across every stream's contents; the writer passes skip any user found here.
        final List<String> authorIds = getAuthorIds(streamListResponse);

        // Insert or update is chosen by getIdentifier against the stored content_id snapshot.
        final ObjectPredicate<ApiContent> existingContent = new ObjectPredicate<ApiContent>() {
            @Override public boolean test(ApiContent object) {
                return containsContentId(object);
            }
            public boolean containsContentId(final ApiContent content) {
                return contentIds.contains(content.getIdentifier());
            }
        };
        final ObjectPredicate<ApiUser> user = new ObjectPredicate<ApiUser>() {
            @Override public boolean test(ApiUser object) {
                return containsUserId(object);
            }
            public boolean containsUserId(final ApiUser user) {
                return userIds.contains(user.getResolvedId());
            }
        };
        // A writer whose resolved id belongs to any content's author in this response is left to
        // the author passes.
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
        // Stored contents get the minimal update; together with the insert pass above, each
        // content yields one operation.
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
        // Authors already stored are updated with the basic mapping.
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
        // Stored writers who are not authors in this response get the basic update.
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
        // Stream configurations and stream contents that are neither in the new response nor in the previous streams are removed
        batch.addAll(
            FluentStream.of(streamConfigurationIds)
                .filter(newConfigurationId
                            .negate()
                            .and(previousId.negate()))
                .map(ContentOperations.streamConfigurationDelete)
                .collect(StreamCollectors.toList())
        );
        // For example, a stored row (A, x) whose configuration A is present but whose content x is
        // absent is deleted unless A is in previousStreamIds. A row of a configuration B missing
        // from the response is also removed, next to B's configuration delete.
        batch.addAll(
            FluentStream.of(currentContents)
                .filter(newStreamContent
                            .negate()
                            .and(previousStream.negate()))
                .map(ContentOperations.streamConfigurationContentDelete)
                .collect(StreamCollectors.toList())
        );

        return batch;
    }

    /**
     * Null or empty items give an empty list; otherwise there is one author id per content of
     * every stream, with duplicates kept.
     */
    private List<String> getAuthorIds(ApiStreamListResponse streamListResponse) {
        List<ApiStream> list = streamListResponse.getItems();
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        return FluentStream.of(list)
                   .flatMap(ApiStream.GET_CONTENTS_FUNCTION)
                   .map(ApiContent.GET_AUTHOR_ID_FUNCTION)
                   .collect(StreamCollectors.toUnmodifiableList());
    }

    /**
     * Reads the content_id column of every stored content and stays empty when
     * CursorChecks.hasRows reports no rows; try-with-resources closes the cursor.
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
     * Null or empty items give an empty list, so every content pass emits nothing.
     */
    private List<ApiContent> responseContents(final ApiStreamListResponse streamListResponse) {
        final List<ApiStream> list = streamListResponse.getItems();
        return CollectionUtils.isEmpty(list) ?
            Collections.emptyList() :
            FluentStream.of(list)
                .flatMap(ApiStream.GET_CONTENTS_FUNCTION)
                .collect(StreamCollectors.toUnmodifiableList());
    }

    /**
     * All stored configuration ids, unfiltered; they feed both the insert-or-update choice and the
     * configuration delete pass.
     */
    private List<String> loadStreamConfigIds() {
        List<String> streamConfigIds = Collections.emptyList();
        try (Cursor cursor = getResolver().query(StreamConfigUris.CONTENT_URI, StreamConfigIdColumns.COLUMNS, null, null, null)) {
            if (CursorChecks.hasRows(cursor)) {
                final int streamIdColumn = cursor.getColumnIndex("stream_configuration_id");
                streamConfigIds = CursorReader2.of(cursor).readStrings(streamIdColumn);
            }
        }
        return streamConfigIds;
    }

    /**
     * Has no selection, so it reads every stream-content row; this lets the delete pass remove
     * rows of configurations missing from the response.
     */
    private List<StreamConfigurationContent> loadStreamContents() {
        List<StreamConfigurationContent> streamConfigContents = Collections.emptyList();
        try (Cursor cursor = getResolver().query(StreamConfigContentUris.CONTENT_URI,
                                                 StreamConfigContentColumns.COLUMNS,
                                                 null,
                                                 null,
                                                 null)) {

            if (CursorChecks.hasRows(cursor)) {
                streamConfigContents = CursorReader2.of(cursor).mapRows(ContentMapper2::mapRow);
            }
        }
        return streamConfigContents;
    }

    /**
     * Builds the response's rows stream by stream into one list and returns it unmodifiable.
     */
    private List<StreamConfigurationContent> buildStreamContents(final ApiStreamListResponse streamListResponse) {
        final List<ApiStream> streams = streamListResponse.getItems();
        if (CollectionUtils.isEmpty(streams)) {
            return Collections.emptyList();
        }

        final List<StreamConfigurationContent> allStreamConfigurationContents = new ArrayList<>();
        for (ApiStream stream : streams) {

            // Read before the empty check, so getConfiguration is dereferenced even for a stream
            // with no contents.
            final String streamConfigurationId = stream.getConfiguration().getId();
            final List<ApiContent> streamContents = stream.getContents();

            // A stream with no contents adds no rows, so its stored rows are deleted later unless
            // its configuration id is in previousStreamIds.
            if (CollectionUtils.isEmpty(streamContents)) {
                continue;
            }

            allStreamConfigurationContents.addAll(
                FluentStream.of(streamContents)
                    .map(new BatchOperation<ApiContent, StreamConfigurationContent>() {
                        @Override public StreamConfigurationContent apply(ApiContent icontent) {
                            return toStreamContent(icontent);
                        }
                        StreamConfigurationContent toStreamContent(ApiContent content) {
                            // indexOf returns the index of the first equal element, so duplicate
                            // equal contents within one stream share a position.
                            return new StreamConfigurationContent(streamConfigurationId, content.getIdentifier(), streamContents.indexOf(content));
                        }
                    })
                    .collect(StreamCollectors.toList())
            );
        }
        return Collections.unmodifiableList(allStreamConfigurationContents);
    }

    /**
     * Null or empty items give an empty list; otherwise there is one configuration per stream,
     * returned unmodifiable.
     */
    private List<ApiStreamConfiguration> getStreamConfigurations(final ApiStreamListResponse streamListResponse) {
        final List<ApiStream> list = streamListResponse.getItems();
        return CollectionUtils.isEmpty(list) ?
            Collections.emptyList() :
            FluentStream.of(list)
                .filter(ObjectPredicate.matchAll())
                .map(ApiStream.GET_CONFIGURATION_FUNCTION)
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
     * Entry point; streamsFromAdj becomes previousStreamIds and shields those configurations and
     * their rows from deletion.
     */
    public void enqueueBatch(ApiStreamListResponse streamListResponse, List<String> streamsFromAdj) {
        executeBatch(collectStreamChanges(streamListResponse, streamsFromAdj));
    }

    /**
     * Always throws IllegalAccessError, whose message names the two-argument path.
     */
    protected List<ContentProviderOperation> unsupportedBatch(ApiStreamListResponse streamListResponse) {
        throw new IllegalAccessError("createBatch(ApiStreamListResponse response) should not be called, use createBatch(ApiStreamListResponse response, List<String> streamIds) instead");
    }

    /**
     * The cast runs before the throw, so a result of another type fails with ClassCastException
     * instead.
     */
    @Override protected List<ContentProviderOperation> createBatch(ApiResponse result) {
        return unsupportedBatch((ApiStreamListResponse) result);
    }

    /**
     * Column names of the stream-content table; COLUMNS is the projection read by
     * ContentMapper2.mapRow.
     */
    private interface StreamConfigContentColumns {
        String StreamConfigurationContent_StreamConfigurationId = "stream_configuration_content__stream_configuration_id";
        String StreamConfigurationContent_ContentID = "stream_configuration_content__content_id";
        String StreamConfigurationContent_Position = "stream_configuration_content__position";
        String[] COLUMNS = {
            StreamConfigurationContent_ContentID,
            StreamConfigurationContent_Position,
            StreamConfigurationContent_StreamConfigurationId,
        };
    }

    private interface ContentIdColumns {
        String[] COLUMNS = {
            "content_id",
        };
    }

    /**
     * Projection for loadStreamConfigIds; its column name must match the one passed to
     * getColumnIndex.
     */
    private interface StreamConfigIdColumns {
        String[] COLUMNS = {
            "stream_configuration_id",
        };
    }

    private interface UserIdColumns {
        String[] COLUMNS = {
            "user_id",
        };
    }
}
