/*
 * Turns stream configurations and their content, read through a ContentStore cursor, into a list
 * of PageSection objects. loadStreams queries the StreamColumns projection and reports an empty
 * list when there are no rows. Otherwise it wraps the cursor so rows are grouped by stream
 * configuration id, and each group again by content id, and maps the rows with mapRow. mapRow
 * builds the section and fills its items from the group's content rows. The outer cursor is closed
 * by try-with-resources, and each section cursor is closed inside mapRow.
 */
package app.content9;

import android.database.Cursor;
import app.db.CursorChecks;
import app.db.CursorReader2;
import app.db.SectionedCursor;
import java.util.Collections;
import java.util.List;
import database.CursorMapper;
import app.content.model.PageSection;
import app.filter.CursorFilter;
import mappers.ContentMappers;
import mappers.StreamMappers;
import app.content11.ContentStore;
import usecase.BaseUseCase;
import usecase.UseCase;

public final class StreamCursorLoader extends UseCase {

    private interface StreamColumns {
        /**
         * This projection must keep stream_configuration_id and content_id, because loadStreams
         * looks both up by name; a missing name makes getColumnIndex return -1.
         */
        String[] columns =
                {"stream_configuration_id",
                        "stream_configuration_content_limit",
                        "stream_configuration_creation_date",
                        "stream_configuration_label",
                        "stream_configuration_priority",
                        "stream_configuration_view_mode",
                        "content_id",
                        "content_can_mark_relevant",
                        "content_comments_count",
                        "content_type",
                        "content_custom_content_type_details",
                        "content_excerpt",
                        "content_has_comment_widget",
                        "content_instance_id",
                        "content_is_likable",
                        "content_is_liked",
                        "content_is_shareable",
                        "content_likes_count",
                        "content_link",
                        "content_publication_date",
                        "content_tag_uuids",
                        "content_thumbnail",
                        "content_title",
                        "content_url",
                        "content_media_thumbnail",
                        "instance_id",
                        "instance_customer_id",
                        "instance_name",
                        "instance_title"
                };
    }

    private final ContentStore source;

    public StreamCursorLoader(ContentStore source, StreamRequest request) {
        super(request);
        this.source = source;
    }

    private static CursorMapper createCursorMapper() {
        // Adapts mapRow to the CursorMapper shape; loadStreams passes its map method on as a
        // method reference.
        return cursor -> mapRow(cursor);
    }

    private static PageSection mapRow(Cursor cursor) {

        PageSection page = StreamMappers.fromCursor(cursor);
        // Only a SectionedCursor yields grouped content rows; for any other cursor the section
        // built from the current row is returned as mapped.
        if (cursor instanceof SectionedCursor) {

            SectionedCursor sectionedCursor = (SectionedCursor) cursor;
            Cursor sectionCursor = sectionedCursor.sectionCursor();

            int groupBy = sectionCursor.getColumnIndex("content_id");
            // Rows with a null content id are skipped, and at most getPageSize rows are mapped.
            // For example, with page size 5, a group of eight content rows gives five items.
            List items = CursorReader2.of(sectionCursor)
                    .where(groupBy, CursorFilter.NOT_NULL)
                    .limit(page.getPageSize())
                    .mapRows(ContentMappers.contentListMapper());

            // The section cursor is obtained here and closed as soon as its rows are mapped,
            // before the page is rebuilt.
            sectionCursor.close();

            // The section is rebuilt through its builder so the mapped content list becomes its
            // items.
            page = page
                    .toBuilder()
                    .setItems(items)
                    .build();
        }
        return page;
    }

    @Override
    protected void executeUseCase(usecase.Cancellable.RequestValues rawRequest) {
        StreamRequest request = (StreamRequest) rawRequest;
        loadStreams(request);
    }

    protected void loadStreams(final StreamRequest request) {

        final String[] columns = StreamColumns.columns;
        // try-with-resources closes the cursor on the early empty return, after onSuccess, and if
        // mapping throws.
        try (final Cursor cursor = source.queryStreamConfigurations(columns)) {

            // A query with no rows is reported as success with an empty list, not as an error.
            if (!CursorChecks.hasRows(cursor)) {
                onSuccess(new StreamItemsResult(Collections.emptyList()));
                return;
            }

            final int streamConfigColumn = cursor.getColumnIndex("stream_configuration_id");
            final int contentIdColumn = cursor.getColumnIndex("content_id");

            // Rows are sectioned by stream configuration, and each section again by content id.
            final SectionedCursor sectionedCursor = new SectionedCursor(cursor, streamConfigColumn) {

                @Override
                public Cursor sectionCursor() {
                    // Each stream-configuration group is wrapped again by content id, so the
                    // cursor that mapRow reads items from is grouped a second time.
                    return new SectionedCursor(super.sectionCursor(), contentIdColumn);
                }
            };
            // Rows with a null stream configuration id are filtered out before mapRow sees them.
            final List items =
                    CursorReader2.of(sectionedCursor)
                            .where(streamConfigColumn, CursorFilter.NOT_NULL)
                            .mapRows(createCursorMapper()::map);

            onSuccess(new StreamItemsResult(items));
        }
    }

    public static final class StreamItemsResult implements BaseUseCase.ResponseValue {

        private final List items;

        public StreamItemsResult(final List items) {
            this.items = items;
        }

        public List getItems() {
            return items;
        }
    }

    /**
     * Carries no values; each run loads every stream configuration the store's query returns.
     */
    public static final class StreamRequest implements UseCase.RequestValues {
    }

    public static abstract class StreamResult extends UseCase.SimpleCallback {
    }
}
