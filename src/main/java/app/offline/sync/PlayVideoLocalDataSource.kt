package app.offline.sync

import android.content.ContentResolver
import app.content.mapping.ContentOperations
import app.provider.MainContract
import com.calvinor.android.http.model.response.PlayVideoResponse

/**
 * Keeps the video of one play widget of one content in the widget_play table, so the widget can
 * be shown offline; the table replaces the row of the same widget.
 */
class PlayVideoLocalDataSource(
    private val contentId: String,
    private val widgetId: String,
    private val resolver: ContentResolver,
) {
    fun write(response: PlayVideoResponse) {
        val operation = ContentOperations.playInsert(widgetId, contentId).toOperation(response.playVideo)
        resolver.applyBatch(MainContract.MAIN_AUTHORITY, arrayListOf(operation))
    }
}
