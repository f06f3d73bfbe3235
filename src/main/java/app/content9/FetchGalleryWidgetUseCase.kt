/*
 * Builds an image gallery widget for one content entry from two sources: image files fetched
 * through fetchWidgetImages and the widget's rows in the local widget table. The remote call runs
 * first, and on error only onError runs. On success the cursor rows are sectioned, filtered on the
 * widget id column and on the raw IMAGE_GALLERY type, and mapped through WidgetCursorMapper. The
 * first mapped widget gets the fetched files as its image list. If the cursor is empty or no row
 * passes the filters, onSuccess receives a null widget.
 */
package app.content9

import android.database.Cursor
import app.documents3.LocalizedDocument
import app.documents3.SearchResult
import com.calvinor.android.http.model.ApiComponent
import app.db.CursorReader2
import app.filter.CursorFilter
import app.content.mapping.WidgetCursorMapper
import app.media3.TextTransform
import app.content.model.ContentBlock
import app.content11.ContentStore
import usecase.BaseUseCase
import usecase.UseCase
import app.result3.UserNameFormatter

class FetchGalleryWidgetUseCase(
    private val contentRepository: ContentStore,
    private val mediaUrlBuilder: TextTransform,
    private val userImageUrlBuilder: UserNameFormatter,
    request: FetchGalleryWidgetUseCase.GalleryRequestValues
) : UseCase<FetchGalleryWidgetUseCase.GalleryRequestValues, FetchGalleryWidgetUseCase.GalleryResponseValue>(request) {

    class GalleryRequestValues(
        val contentId: String,
        val widgetId: String,
        val itemCount: Int
    ) : UseCase.RequestValues

    class GalleryResponseValue(
        val widget: ContentBlock.ImageGallery?
    ) : BaseUseCase.ResponseValue

    override fun execute(requestValues: GalleryRequestValues) {
        fetchGallery(requestValues)
    }

    protected fun fetchGallery(requestValues: GalleryRequestValues) {
        val result = contentRepository.fetchWidgetImages(
            requestValues.contentId,
            requestValues.itemCount,
            null,
            requestValues.widgetId
        )

        // Only FileDocument entries are kept and other LocalizedDocument kinds are dropped, so a
        // result with no files gives an empty image list.
        val documentList: List<LocalizedDocument.FileDocument> = when (result) {
            is SearchResult.Error -> {
                // On error the cursor is never queried and only onError runs.
                onError(result.errorMsg)
                return
            }
            is SearchResult.Success ->
                result.items.filterIsInstance<LocalizedDocument.FileDocument>()
        }

        // The use block closes the cursor on every exit, including when moveToFirst finds no row
        // or mapping throws.
        val widget = contentRepository.queryWidgetContent(
            requestValues.contentId,
            requestValues.widgetId,
            DocumentWidgetColumns.columns
        ).use {
            if (it.moveToFirst()) {
                // getColumnIndex returns -1 for any column that is missing from
                // DocumentWidgetColumns.columns.
                val widgetIdColumn = it.getColumnIndex("content_widget_id")
                val widgetTypeColumn = it.getColumnIndex("content_widget_type")
                val widgetItemIdColumn = it.getColumnIndex("content_widget_item_id")

                // Rows are sectioned first by the widget id column and then, through the
                // overridden sectionCursor, by the item id column.
                val cursor = GalleryWidgetItemIdCursor(it, widgetIdColumn, widgetItemIdColumn)

                val widgetType = ApiComponent.WidgetType.IMAGE_GALLERY.toRaw()

                val widgets = CursorReader2.of(cursor)
                    .where(widgetIdColumn, CursorFilter.NOT_NULL)
                    .where(widgetTypeColumn, GalleryWidgetTypeFilter(widgetType))
                    .mapRows { row -> mapCursorToGallery(row) }

                if (widgets.size > 0) {
                    // Only the first match is used, and copy keeps its mapped fields while
                    // swapping in the fetched files.
                    widgets[0].copy(imageList = documentList)
                } else null
            } else null
        }

        onSuccess(GalleryResponseValue(widget))
    }

    /**
     * The cast throws if readWidgetItem returns a different ContentBlock kind for the row.
     */
    private fun mapCursorToGallery(cursor: Cursor): ContentBlock.ImageGallery {
        return WidgetCursorMapper.readWidgetItem(
            cursor,
            mediaUrlBuilder,
            userImageUrlBuilder
        ) as ContentBlock.ImageGallery
    }
}
