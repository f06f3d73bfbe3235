/*
 * Stores play-video data as JSON text. writePlayVideo serializes an ApiPlayVideo into
 * "widget_play_data" next to the widget and content ids, and the readers parse that JSON back out
 * of a named cursor column. Parsing runs inside SafeRunner.runSafely, and a null column gives
 * null.
 */
package app.content.mapping

import android.content.ContentValues
import android.database.Cursor
import app.db.CursorReader
import app.helpers.SafeRunner
import app.db.fromJsonClass as fromJsonCalvinor
import app.db.toJsonClass as toJsonCalvinor
import com.calvinor.android.http.model.ApiPlayVideo

object WidgetPlayVideoMapper {

    /**
     * The column read here has a different name from the one writePlayVideo writes, so the query
     * must expose the play data under this name.
     */
    fun readPlayVideo(cursor: Cursor): ApiPlayVideo? {
        return readPlayVideoByColumn(cursor, "content_widget_item_play_data")
    }

    fun writePlayVideo(video: ApiPlayVideo, widgetId: String, contentId: String): ContentValues {
        return ContentValues().apply {
            put("widget_play_id", widgetId)
            put("widget_play_content_id", contentId)
            put("widget_play_data", toJsonCalvinor(video, ApiPlayVideo::class.java))
        }
    }

    private fun parsePlayVideo(cursor: Cursor, fieldName: String): ApiPlayVideo? {
        return CursorReader.getString(cursor, fieldName)?.let { fromJsonCalvinor(it, ApiPlayVideo::class.java) }
    }

    fun readPlayVideoByColumn(cursor: Cursor, widgetPlayUrlInfoColumnName: String): ApiPlayVideo? {
        return SafeRunner.runSafely { parsePlayVideo(cursor, widgetPlayUrlInfoColumnName) }
    }
}
