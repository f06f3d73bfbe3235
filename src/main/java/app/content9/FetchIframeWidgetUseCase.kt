/*
 * Builds an iframe widget for one content entry from the link returned by fetchWidgetIframe and
 * from the widget's rows in the local widget table. The nullable source id is passed straight to
 * the remote call. After a successful fetch, the cursor rows are sectioned by widget id and item
 * id, filtered to IFRAME rows, and mapped through WidgetCursorMapper. The first match gets the
 * fetched link as its urlInfo. If there are no rows or no match, the response widget is null.
 */
package app.content9

import android.database.Cursor
import com.calvinor.android.http.model.ApiComponent
import com.calvinor.android.http.model.ApiLink
import app.db.CursorReader2
import app.filter.CursorFilter
import app.content.toLink
import app.content.mapping.WidgetCursorMapper
import app.media3.TextTransform
import app.content.model.ContentBlock
import app.content11.ContentStore
import app.feed2.WidgetIframeResult
import usecase.BaseUseCase
import usecase.UseCase
import app.result3.UserNameFormatter

class FetchIframeWidgetUseCase(
    private val contentRepository: ContentStore,
    private val mediaUrlBuilder: TextTransform,
    private val userImageUrlBuilder: UserNameFormatter,
    request: FetchIframeWidgetUseCase.IframeRequestValues
) : UseCase<FetchIframeWidgetUseCase.IframeRequestValues, FetchIframeWidgetUseCase.IframeResponseValue>(request) {

    class IframeRequestValues(
        val contentId: String,
        val widgetId: String,
        val sourceId: String?
    ) : UseCase.RequestValues

    class IframeResponseValue(
        val widget: ContentBlock.Iframe?
    ) : BaseUseCase.ResponseValue

    override fun execute(requestValues: IframeRequestValues) {
        fetchIframe(requestValues)
    }

    protected fun fetchIframe(requestValues: IframeRequestValues) {
        val contentId = requestValues.contentId
        val sourceId = requestValues.sourceId
        val widgetId = requestValues.widgetId

        // The remote call comes first; on error the cursor is never queried and only onError
        // runs.
        val result = contentRepository.fetchWidgetIframe(contentId, widgetId, sourceId)
        // Only the link is taken from the success response, and nothing else from it reaches the
        // widget.
        val apiLink: ApiLink = when (result) {
            is WidgetIframeResult.Error -> {
                onError(result.errorMsg)
                return
            }
            is WidgetIframeResult.Success -> result.response.link
        }

        // The projection here is WidgetColumns.columns, not the gallery's DocumentWidgetColumns.
        // The use block closes the cursor on every exit, including exceptions.
        val widget = contentRepository.queryWidgetContent(contentId, widgetId, WidgetColumns.columns).use {
            if (it.moveToFirst()) {
                val widgetIdColumn = it.getColumnIndex("content_widget_id")
                val widgetTypeColumn = it.getColumnIndex("content_widget_type")
                val widgetItemIdColumn = it.getColumnIndex("content_widget_item_id")

                // Sections split rows first by the widget id column and then by the item id
                // column.
                val cursor = WidgetItemIdCursor(it, widgetIdColumn, widgetItemIdColumn)

                val widgetType = ApiComponent.WidgetType.IFRAME.toRaw()

                val widgets = CursorReader2.of(cursor)
                    .where(widgetIdColumn, CursorFilter.NOT_NULL)
                    .where(widgetTypeColumn, WidgetTypeFilter(widgetType))
                    .mapRows { row -> mapCursorToIframe(row) }

                if (widgets.size > 0) {
                    // toLink converts the API link into the urlInfo value, while all other fields
                    // of the first match stay as read from the cursor.
                    widgets[0].copy(urlInfo = apiLink.toLink())
                } else null
            } else null
        }

        onSuccess(IframeResponseValue(widget))
    }

    /**
     * The cast throws ClassCastException if the mapper returns a different ContentBlock subtype.
     */
    private fun mapCursorToIframe(cursor: Cursor): ContentBlock.Iframe {
        return WidgetCursorMapper.readWidgetItem(cursor, mediaUrlBuilder, userImageUrlBuilder) as ContentBlock.Iframe
    }
}
