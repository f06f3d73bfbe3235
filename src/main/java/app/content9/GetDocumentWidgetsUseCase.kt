/*
 * Loads every widget of one content from the local store and reports them as a list that is never
 * null. The store is queried with the projection in the companion object, and the cursor is
 * wrapped in WidgetItemIdCursor with the widget and item id column indexes. Rows pass a non-null
 * widget id filter and WidgetCursorMapper maps them. Unlike the single-widget lookup, all mapped
 * widgets are kept, and the projection adds document item columns.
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

class GetDocumentWidgetsUseCase(
    private val contentRepository: ContentStore,
    private val mediaUrlBuilder: TextTransform,
    private val userImageUrlBuilder: UserNameFormatter,
    request: DocumentWidgetsRequest
) : UseCase<GetDocumentWidgetsUseCase.DocumentWidgetsRequest, GetDocumentWidgetsUseCase.DocumentWidgetsResponse>(
    request
) {

    override fun execute(requestValues: DocumentWidgetsRequest) {
        val widgets = loadDocumentWidgets(requestValues.contentId)
        // An empty cursor gives null from the loader, which becomes an empty list here, so a
        // content without widgets is a success with no items.
        notifySuccess(DocumentWidgetsResponse(widgets ?: emptyList()))
    }

    /**
     * Returns null only for an empty cursor; otherwise it returns the non-null mapped widgets, and
     * that list may also be empty.
     */
    private fun loadDocumentWidgets(contentId: String): List<Widget>? {
        // use closes the cursor whether the block returns normally or throws during mapping.
        contentRepository
            .queryContentWidgets(contentId, documentWidgetColumns)
            .use { cursor ->
                return if (cursor.moveToFirst()) {
                    // These names must stay in documentWidgetColumns, because getColumnIndex
                    // returns -1 for a column not in the projection.
                    val widgetIdColumn = cursor.getColumnIndex("content_widget_id")
                    val widgetItemColumn = cursor.getColumnIndex("content_widget_item_id")
                    // Rows are grouped per widget, and each widget's rows per item.
                    val usedCursor = WidgetItemIdCursor(cursor, widgetIdColumn, widgetItemColumn)
                    // Traced example: with three rows, where one fails the non-null widget id
                    // filter and readWidgetItem maps another to null, the result is a list of one
                    // widget.
                    CursorReader2.of(usedCursor)
                        .where(widgetIdColumn, CursorFilter.NOT_NULL)
                        .mapRows { cursor -> WidgetCursorMapper.readWidgetItem(cursor, mediaUrlBuilder, userImageUrlBuilder) }
                        .filterNotNull()
                } else {
                    null
                }
            }
    }

    /**
     * The content id is the only value passed to queryContentWidgets.
     */
    class DocumentWidgetsRequest(val contentId: String) : UseCase.RequestValues

    /**
     * Holds the loaded widgets; the list is empty rather than null when nothing was found.
     */
    class DocumentWidgetsResponse(val widgets: List<Widget>) : BaseUseCase.ResponseValue

    abstract class DocumentWidgetsFailure : UseCase.SimpleCallback<DocumentWidgetsResponse>()

    companion object {
        const val BATCH_SIZE = 8

        /**
         * Projection passed to queryContentWidgets. It holds the same widget and item columns as
         * the single-widget query, plus document item columns such as id, creation date,
         * description, files, name, properties, provider, sync insert state, thumbnail and update
         * date. Names are used exactly as written, since column lookups go by exact string.
         */
        private val documentWidgetColumns = arrayOf(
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
            "content_widget_item_document_id",
            "content_widget_item__document_creation_date",
            "content_widget_item_document_description",
            "post_document_doc_path",
            "content_widget_item_document_instance_id",
            "content_widget_item_document_files",
            "content_widget_item_document_name",
            "content_widget_item_document_properties",
            "content_widget_item_document_provider",
            "content_widget_item_document_sync_insert_state",
            "content_widget_item_document_thumbnail",
            "content_widget_item_document_update_date",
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
