/*
 * Loads one widget of a content from the local store and reports it as a success, possibly null.
 * The query uses the fixed projection in the companion object. The cursor is wrapped in
 * WidgetItemIdCursor with the widget and item id column indexes, rows pass a non-null widget id
 * filter, and WidgetCursorMapper maps each row. The mapped results are reduced to a single widget,
 * and the cursor is closed once reading ends.
 */
package app.content9

import app.content.mapping.WidgetCursorMapper
import app.content11.ContentStore
import app.db.CursorReader2
import app.filter.CursorFilter
import app.media3.TextTransform
import app.result3.UserNameFormatter
import usecase.BaseUseCase
import usecase.UseCase
import app.content.model.ContentBlock as Widget

class GetContentWidgetUseCase(
    private val contentRepository: ContentStore,
    private val mediaUrlBuilder: TextTransform,
    private val userImageUrlBuilder: UserNameFormatter,
    request: ContentWidgetRequest
) : UseCase<GetContentWidgetUseCase.ContentWidgetRequest, GetContentWidgetUseCase.ContentWidgetResponse>(
    request
) {

    override fun execute(requestValues: ContentWidgetRequest) {
        // A null widget is still delivered through notifySuccess, because this use case has no
        // error path.
        val widget = loadWidget(requestValues.contentId, requestValues.widgetId)
        notifySuccess(ContentWidgetResponse(widget))
    }

    /**
     * Returns null when the cursor is empty. It also returns null when the mapped rows leave zero
     * or more than one non-null widget, since singleOrNull gives null in both cases; for example,
     * two mapped widgets yield null, not the first one.
     */
    private fun loadWidget(contentId: String, widgetId: String): Widget? {
        // use closes the cursor on every exit, including the non-local return below and any
        // exception thrown while mapping.
        contentRepository
            .queryWidgetContent(contentId, widgetId, contentWidgetColumns)
            .use { cursor ->
                return if (cursor.moveToFirst()) {
                    // Both names are in the projection, so getColumnIndex finds them; a name
                    // dropped from contentWidgetColumns would make it return -1 for both the
                    // filter and the wrapper.
                    val widgetIdColumn = cursor.getColumnIndex("content_widget_id")
                    val widgetItemColumn = cursor.getColumnIndex("content_widget_item_id")
                    // Rows are grouped per widget, and each widget's rows per item.
                    val usedCursor = WidgetItemIdCursor(cursor, widgetIdColumn, widgetItemColumn)
                    // Rows whose widget id column fails CursorFilter.NOT_NULL are not mapped;
                    // readWidgetItem may return null, and filterNotNull drops those results before
                    // the single-widget check.
                    CursorReader2.of(usedCursor)
                        .where(widgetIdColumn, CursorFilter.NOT_NULL)
                        .mapRows { cursor -> WidgetCursorMapper.readWidgetItem(cursor, mediaUrlBuilder, userImageUrlBuilder) }
                        .filterNotNull()
                        .singleOrNull()
                } else {
                    null
                }
            }
    }

    /**
     * Both ids are passed unchanged to queryWidgetContent.
     */
    class ContentWidgetRequest(val contentId: String, val widgetId: String) : UseCase.RequestValues

    class ContentWidgetResponse(val widget: Widget?) : BaseUseCase.ResponseValue

    abstract class ContentWidgetFailure : UseCase.SimpleCallback<ContentWidgetResponse>()

    companion object {
        const val BATCH_SIZE = 8

        /**
         * Projection passed to queryWidgetContent: widget-level columns first, then item columns
         * for content, author, writer, user, video, mandatory read, iframe and play data. Entries
         * must match the store's column names exactly.
         */
        private val contentWidgetColumns = arrayOf(
            "content_widget_id",
            "content_widget_content_id",
            "content_widget_position",
            "content_widget_title",
            "content_widget_specific_data",
            "content_widget_type",
            "content_widget_item_id",
            "content_widget_item_position",
            "content_widget_item_content_id",
            "content_widget_item_content_author_id",
            "content_widget_item_content_author_customer_id",
            "content_widget_item_content_author_email",
            "content_widget_item_content_author_first_name",
            "content_widget_item_content_author_full_name",
            "content_widget_item_content_author_picture_url",
            "content_widget_item_content_author_lang",
            "content_widget_item_content_author_last_name",
            "content_widget_item_content_can_mark_relevant",
            "content_widget_item_content_comments_count",
            "content_widget_item_content_custom_content_type_details",
            "content_widget_item_content_excerpt",
            "content_widget_item_content_has_comment_widget",
            "content_widget_item_content_instance_id",
            "content_widget_item_content_instance_customer_id",
            "content_widget_item_content_instance_name",
            "content_widget_item_content_instance_title",
            "content_widget_item_content_is_liked",
            "content_widget_item_content_is_shareable",
            "content_widget_item_content_likes_count",
            "content_widget_item_content_link",
            "content_widget_item_content_media_thumbnail",
            "content_widget_item_content_publication_date",
            "content_widget_item_content_tag_uuids",
            "content_widget_item_content_template",
            "content_widget_item_content_thumbnail",
            "content_widget_item_content_title",
            "content_widget_item_content_type",
            "content_widget_item_content_url",
            "content_widget_item_content_writer_id",
            "content_widget_item_content_writer_customer_id",
            "content_widget_item_content_writer_email",
            "content_widget_item_content_writer_first_name",
            "content_widget_item_content_writer_full_name",
            "content_widget_item_content_writer_picture_url",
            "content_widget_item_content_writer_lang",
            "content_widget_item_content_writer_last_name",
            "content_widget_item_user_customer_id",
            "content_widget_item_user_email",
            "content_widget_item_user_first_name",
            "content_widget_item_user_full_name",
            "content_widget_item_user_picture_url",
            "content_widget_item_user_lang",
            "content_widget_item_user_last_name",
            "content_widget_item_video_id",
            "content_widget_item_video_localized_data",
            "content_widget_item_mandatory_read_is_confirmed",
            "content_widget_item_mandatory_read_confirmed_at",
            "content_widget_item_iframe_id",
            "content_widget_item_iframe_data",
            "content_widget_item_play_id",
            "content_widget_item_play_data"
        )
    }
}
