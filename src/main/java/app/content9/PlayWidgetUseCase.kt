/*
 * Fetches play data for one video from the content store, then reads the stored play widget
 * through a local content query and returns it with the fetched video details attached. The
 * organization id comes from the locally stored owner, and only when it resolves does loadWidget
 * run and report through onError or onSuccess. Rows are grouped by widget id and then item id,
 * filtered to non-null ids and the play type, mapped, and the first result is kept.
 */
package app.content9

import android.database.Cursor
import app.account2.OwnerLocalDataSource
import app.content.mapping.WidgetCursorMapper
import app.content.model.ContentBlock as Widget
import app.content11.ContentStore
import app.db.CursorReader2
import app.db.SectionedCursor
import app.feed2.FetchResult
import app.filter.CursorFilter
import app.media3.TextTransform
import app.result3.UserNameFormatter
import usecase.BaseUseCase
import usecase.UseCase
import app.video.mapper.toDetail
import com.calvinor.android.http.model.ApiComponent

/**
 * Fetch, if needed, and return the specified play widget data.
 */
class PlayWidgetUseCase(
        private val contentRepository: ContentStore,
        private val mediaUrlBuilder: TextTransform,
        private val userImageUrlBuilder: UserNameFormatter,
        private val ownerDataSource: OwnerLocalDataSource,
        requestValues: PlayRequestValues
) : UseCase<PlayWidgetUseCase.PlayRequestValues, PlayWidgetUseCase.PlayResponseValues>(
        requestValues
) {

    override fun execute(requestValues: PlayRequestValues) {
        fetchWidget(requestValues)
    }

    protected open fun fetchWidget(requestValues: PlayRequestValues) {
        // If the owner, its organization info or its id is null, the chain ends here with no load
        // and no callback.
        ownerDataSource.getOwner()?.organizationInfo?.id?.let { organizationId ->
            loadWidget(organizationId, requestValues.contentId, requestValues.widgetId, requestValues.videoId)
        }
    }

    private fun loadWidget(organizationId: String, contentId: String, widgetId: String, videoId: String) {
        // A failed fetch is reported with its message and skips the query; the success branch
        // alone reads the local widget.
        when (val result = contentRepository.fetchVideoPlay(organizationId, contentId, widgetId, videoId)) {
            is FetchResult.Error -> {
                onError(result.errorMsg)
            }
            is FetchResult.Success -> {
                // The cursor is closed by use once the block returns or throws, after the widget
                // value has been built.
                val widget = contentRepository.queryWidgetContent(
                        contentId, widgetId, PlayWidgetColumns.columns
                ).use { cursor ->

                    if (cursor.moveToFirst()) {
                        // Any of these becomes -1 if the projection lacks that column name.
                        val widgetIdColumnIndex = cursor.getColumnIndex("content_widget_id")
                        val widgetTypeColumnIndex = cursor.getColumnIndex("content_widget_type")
                        val widgetItemIdColumnIndex = cursor.getColumnIndex("content_widget_item_id")

                        val widgetItemCursor = PlayWidgetItemCursor(
                                cursor, widgetIdColumnIndex,
                                widgetItemIdColumnIndex
                        )
                        val widgetType = ApiComponent.WidgetType.PLAY.toRaw()
                        // Filters run before mapping: a null widget id drops a row, and so does a
                        // type string other than the play raw type.
                        CursorReader2.of(widgetItemCursor)
                                .where(widgetIdColumnIndex, CursorFilter.NOT_NULL)
                                .where(widgetTypeColumnIndex, PlayTypeFilter(widgetType))
                                .mapRows { readPlayWidget(it) }
                                .let { playWidgets ->
                                    var playWidget = playWidgets.getOrNull(0)
                                    // getOrNull(0) turns an empty result list into null, so no
                                    // index error occurs when no row matched.
                                    if (playWidget != null) {
                                        // The stored videoInfo is replaced by details converted
                                        // from the fetched playVideo, using the same organization
                                        // id as the fetch.
                                        val updatedData = result.response.playVideo.toDetail(organizationId)
                                        playWidget = playWidget.copy(videoInfo = updatedData)
                                        playWidget
                                    } else {
                                        null
                                    }
                                }
                    } else {
                        null
                    }
                }
                // A null widget (no rows or no match) is still delivered through onSuccess.
                onSuccess(PlayResponseValues(widget))
            }
        }
    }

    /**
     * Our sectioned cursor will load 2 segments for each of the widgets elements. 1 for the widget data & a 2nd for
     * any detailed information associated with the widget.
     */
    class PlayWidgetItemCursor constructor(
            itemIdsCursor: Cursor?,
            widgetIdColumnIndex: Int,
            private val widgetItemIdColumnIndex: Int
    ) : SectionedCursor(itemIdsCursor, widgetIdColumnIndex) {

        /**
         * Wraps the base section in a second SectionedCursor keyed by item id, nesting item
         * sections inside each widget section.
         */
        override fun sectionCursor(): SectionedCursor {
            val widgetsCursor = super.sectionCursor()
            return SectionedCursor(widgetsCursor, widgetItemIdColumnIndex)
        }
    }

    /** Extracts the desired widget. */
    class PlayTypeFilter(private val type: String) : CursorFilter() {

        override fun matches(cursor: Cursor?, columnIndex: Int): Boolean {
            // Compares the column's string to the play type exactly; a null cursor never matches.
            return cursor?.getString(columnIndex) == type
        }
    }

    /**
     * Throws on a null cursor via !!, and the cast fails if the mapper yields a non-play widget
     * for the row.
     */
    private fun readPlayWidget(cursor: Cursor?): Widget.Play {
        return WidgetCursorMapper.readWidgetItem(
                cursor!!,
                mediaUrlBuilder,
                userImageUrlBuilder
        ) as Widget.Play
    }

    class PlayRequestValues constructor(
            val contentId: String,
            val widgetId: String,
            val videoId: String
    ) : UseCase.RequestValues

    class PlayResponseValues(val widget: Widget.Play?) : BaseUseCase.ResponseValue
}
