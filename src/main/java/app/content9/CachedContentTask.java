/*
 * Reads one content item from the local store by id and reports it through the use-case callback.
 * execute takes the id from CachedContentTaskArgs, and loadCachedContent queries the store with
 * the fixed ContentColumns projection. It then wraps the cursor in a SectionedCursor keyed on
 * content_id and maps it into an ApiContent plus an optional ApiInstance. A missing item is still
 * reported through notifySuccess, carrying a null ContentItem, and this task has no error path of
 * its own. The cursor is closed in a finally block whether mapping succeeds or throws.
 */
package app.content9;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.content.mapping.ContentMapperKt;
import app.content.mapping.InstanceMapperKt;
import app.content.model.ContentItem;
import app.content11.ContentStore;
import app.db.CursorChecks;
import app.db.CursorReader;
import app.db.SectionedCursor;

import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.http.model.ApiContent;

public final class CachedContentTask extends usecase.UseCase<CachedContentTask.CachedContentTaskArgs, CachedContentTask.CachedContentResult> {

    /**
     * Store that supplies the content cursor; set once in the constructor and used only by
     * loadCachedContent.
     */
    private final ContentStore api;

    /**
     * Empty subclass that binds SimpleCallback to CachedContentResult, giving callers a callback
     * type whose result needs no cast.
     */
    public static abstract class CachedContentTaskBase extends usecase.UseCase.SimpleCallback<CachedContentResult> {
    }

    /**
     * The method returns null when the cursor is null or has no rows.
     */
    @Nullable
    private ContentItem loadCachedContent(@NonNull final String contentId) {
        // The ContentColumns projection limits which columns the mappers below can read from this
        // cursor.
        final Cursor cursor =
                api.queryContentRow(contentId, ContentColumns.COLUMNS);
        try {
            if (CursorChecks.hasRows(cursor)) {
                // The content_id column index is the position column SectionedCursor is built on,
                // the same key CachedStreamTask uses to group rows by content.
                final int positionColumn = cursor.getColumnIndex("content_id");
                final SectionedCursor sectionedCursor = new SectionedCursor(cursor, positionColumn);

                final ApiContent content = ContentMapperKt.contentFromCursor(sectionedCursor);

                ApiInstance instance = null;
                // The instance mapper runs only when instance_id holds a value; otherwise the
                // ContentItem is built with a null instance instead of an empty one.
                if (CursorReader.getString(sectionedCursor, "instance_id") != null) {
                    instance = InstanceMapperKt.instanceFromCursor(sectionedCursor);
                }

                final ContentItem contentItem = new ContentItem(content, instance);

                return contentItem;
            }
        } finally {
            // The null check is needed because the store query may return no cursor at all;
            // closing in finally releases the cursor even when a mapper throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the cursor is null or empty, matching the null case described above.
        return null;
    }

    public CachedContentTask(@NonNull final ContentStore api,
                             @NonNull final CachedContentTaskArgs arguments) {
        super(arguments);
        this.api = api;
    }

    @Override
    protected void executeUseCase(@NonNull final CachedContentTaskArgs arguments) {
        execute(arguments);
    }

    protected void execute(@NonNull final CachedContentTaskArgs arguments) {
        final String contentId = arguments.getContentId();

        final ContentItem oldItem = loadCachedContent(contentId);

        // Success is reported even when oldItem is null, so callers must check
        // CachedContentResult.getContent for null rather than wait for an error.
        notifySuccess(new CachedContentResult(oldItem));
    }

    public static final class CachedContentTaskArgs implements usecase.UseCase.RequestValues {

        private final String contentId;

        public CachedContentTaskArgs(final String contentId) {
            this.contentId = contentId;
        }

        /**
         * Private, yet still readable from execute because the outer class may access a nested
         * class's private members.
         */
        private String getContentId() {
            return contentId;
        }
    }

    public static final class CachedContentResult implements usecase.BaseUseCase.ResponseValue {

        private final ContentItem content;

        public CachedContentResult(final ContentItem content) {
            this.content = content;
        }

        public ContentItem getContent() {
            return content;
        }
    }

    /**
     * Projection for the single-content query: content fields, author and writer fields, then
     * instance fields; the mappers can only read columns listed here.
     */
    private interface ContentColumns {

        String[] COLUMNS = new String[]{
                "content_id",
                "content_author_id",
                "content_author_customer_id",
                "content_author_picture_url",
                "content_author_email",
                "content_author_first_name",
                "content_author_full_name",
                "content_author_lang",
                "content_author_last_name",
                "content_can_mark_relevant",
                "content_comments_count",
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
                "content_template",
                "content_thumbnail",
                "content_title",
                "content_type",
                "content_url",
                "content_writer_id",
                "content_writer_customer_id",
                "content_writer_picture_url",
                "content_writer_email",
                "content_writer_first_name",
                "content_writer_full_name",
                "content_writer_lang",
                "content_writer_last_name",
                "content_media_thumbnail",
                "instance_id",
                "instance_customer_id",
                "instance_name",
                "instance_title",
        };


    }
}
