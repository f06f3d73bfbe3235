/*
 * Fetches the video data of one widget through the content store, then reads that widget from the
 * local store and merges the two. A fetch error is forwarded with notifyError and the local query
 * is skipped. On success, rows pass a non-null widget id filter and a video-type filter and are
 * mapped to widgets. The first video widget is then copied with localized data built from the
 * fetched video.
 */
package app.content9

import android.database.Cursor
import app.content.mapping.WidgetCursorMapper
import app.content.toVideoMap
import app.content11.ContentStore
import app.db.CursorReader2
import app.filter.CursorFilter
import app.feed2.WidgetVideoDataResult
import app.media3.TextTransform
import app.result3.UserNameFormatter
import usecase.BaseUseCase
import usecase.UseCase
import app.content.model.ContentBlock as Widget
import com.calvinor.android.http.model.ApiComponent

class GetVideoWidgetUseCase(
    private val contentRepository: ContentStore,
    private val mediaUrlBuilder: TextTransform,
    private val userImageUrlBuilder: UserNameFormatter,
    request: VideoWidgetRequest
) : UseCase<GetVideoWidgetUseCase.VideoWidgetRequest, GetVideoWidgetUseCase.VideoWidgetResponse>(request) {

    private fun loadVideoWidget(contentId: String, widgetId: String) {
        // The fetch comes first, so local rows are read only after it succeeds; both branches end
        // in exactly one notification.
        when (val result = contentRepository.fetchWidgetVideo(contentId, widgetId)) {
            is WidgetVideoDataResult.WidgetVideoError -> notifyError(result.error)
            is WidgetVideoDataResult.WidgetVideoSuccess -> {
                val cells = result.data.video
                val widget = contentRepository
                    .queryWidgetContent(contentId, widgetId, ContentWidgetColumns.COLUMNS)
                    .use query@{ cursor ->
                        if (cursor.moveToFirst()) {
                            val widgetIdColumn = cursor.getColumnIndex("content_widget_id")
                            val widgetTypeColumn = cursor.getColumnIndex("content_widget_type")
                            val widgetItemColumn = cursor.getColumnIndex("content_widget_item_id")
                            // Rows are grouped per widget, and each widget's rows per item.
                            val usedCursor = WidgetItemIdCursor(cursor, widgetIdColumn, widgetItemColumn)
                            val videoType = ApiComponent.WidgetType.VIDEO.toRaw()
                            val values = CursorReader2.of(usedCursor)
                                .where(widgetIdColumn, CursorFilter.NOT_NULL)
                                .where(widgetTypeColumn, object : CursorFilter() {
                                    // Compares the type column's text with the raw VIDEO value; a
                                    // null cursor or a null type makes the comparison false, so
                                    // the row is skipped.
                                    override fun matches(cursor: Cursor?, columnIndex: Int): Boolean =
                                        cursor?.getString(columnIndex) == videoType
                                })
                                .mapRows { cursor ->
                                    WidgetCursorMapper.readWidgetItem(cursor, mediaUrlBuilder, userImageUrlBuilder) as? Widget.Video
                                }
                                .filterNotNull()
                            // Only the first video widget is kept, with localizedData replaced. If
                            // the fetched result carries no video, cells is null and localizedData
                            // becomes null.
                            if (values.size > 0) values[0].copy(localizedData = cells?.toVideoMap()) else null
                        } else {
                            null
                        }
                    }
                notifySuccess(VideoWidgetResponse(widget))
            }
        }
    }

    override fun execute(requestValues: VideoWidgetRequest) {
        loadVideoWidget(requestValues.contentId, requestValues.widgetId)
    }

    class VideoWidgetRequest(val contentId: String, val widgetId: String) : UseCase.RequestValues
    class VideoWidgetResponse(val widget: Widget.Video?) : BaseUseCase.ResponseValue
}
