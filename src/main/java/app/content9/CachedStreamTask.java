/*
 * Loads one stream and its contents from the local store and reports it as a PageSection. execute
 * runs a single query with the StreamContentColumns projection and builds the section from the
 * stream fields of the first row. It then groups the rows by content_id and maps every group whose
 * content_id is set into the section's item list. A null or empty cursor produces a success
 * carrying a null stream, not an error. The cursor is closed in finally on every path, including
 * the early return.
 */
package app.content9;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.content.model.PageSection;
import app.content11.ContentStore;
import app.db.CursorChecks;
import app.db.CursorReader2;
import app.db.SectionedCursor;
import app.filter.CursorFilter;

import java.util.List;

import mappers.ContentMappers;
import mappers.StreamMappers;

public final class CachedStreamTask extends usecase.UseCase {

    private final ContentStore api;

    /**
     * Empty subclass of SimpleCallback used as the callback type for this task;
     * ContentRepository.createStreamCallback builds its callbacks from it.
     */
    public static abstract class CachedStreamTaskBase extends usecase.UseCase.SimpleCallback {
    }

    public CachedStreamTask(@NonNull final ContentStore api,
                            @NonNull final CachedStreamTaskArgs arguments) {
        super(arguments);
        this.api = api;
    }

    /**
     * The cast assumes the task was built with CachedStreamTaskArgs; any other RequestValues type
     * would throw ClassCastException here.
     */
    @Override
    protected void executeUseCase(@NonNull final usecase.Cancellable.RequestValues arguments) {
        execute((CachedStreamTaskArgs) arguments);
    }

    protected void execute(@NonNull final CachedStreamTaskArgs arguments) {
        final String streamId = arguments.getStreamId();

        final Cursor cursor =
                api.queryStreamContents(streamId, StreamContentColumns.COLUMNS);
        try {
            // A null stream here is what ContentRepository's stream callback turns into
            // notifyEmpty for that stream's observers.
            if (!CursorChecks.hasRows(cursor)) {
                notifySuccess(new CachedStreamResult(null));
                return;
            }
            // The stream fields are read from the first row before the cursor is grouped by
            // content.
            cursor.moveToFirst();
            PageSection section = StreamMappers.fromCursor(cursor);

            // The same content_id index serves as the grouping column for SectionedCursor and as
            // the column filtered in the next step.
            final int positionColumn = cursor.getColumnIndex("content_id");
            final SectionedCursor sectionedCursor = new SectionedCursor(cursor, positionColumn);

            // Rows whose content_id is null are excluded by the NOT_NULL filter, so only rows
            // carrying content become list items.
            final List contentList = CursorReader2.of(sectionedCursor)
                    .where(positionColumn, CursorFilter.NOT_NULL)
                    .mapRows(ContentMappers.contentListMapper());

            // toBuilder gives a builder seeded with the stream fields read above, and setItems
            // replaces its items with the mapped content list.
            section = section.toBuilder()
                    .setItems(contentList)
                    .build();

            notifySuccess(new CachedStreamResult(section));
        } finally {
            // The null check matters because hasRows has already handled a null cursor and
            // returned, and the finally block still runs on that path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static final class CachedStreamTaskArgs implements usecase.UseCase.RequestValues {

        private final String streamId;

        public CachedStreamTaskArgs(final String streamId) {
            this.streamId = streamId;
        }

        private String getStreamId() {
            return streamId;
        }
    }

    public static final class CachedStreamResult implements usecase.BaseUseCase.ResponseValue {

        private final PageSection stream;

        public CachedStreamResult(final PageSection stream) {
            this.stream = stream;
        }

        public PageSection getStream() {
            return stream;
        }
    }

    /**
     * Stream configuration columns come first, then content and instance columns; unlike
     * ContentColumns, no author or writer columns are requested.
     */
    private interface StreamContentColumns {

        String[] COLUMNS = new String[]{
                "stream_configuration_id",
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
                "instance_title",
        };


    }
}
