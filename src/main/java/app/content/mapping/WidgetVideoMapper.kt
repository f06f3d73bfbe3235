/*
 * Stores a list of ApiWidgetVideoData as one JSON string keyed by widget and content id, and
 * parses it back with the same widgetVideoListType.
 */
package app.content.mapping

import android.content.ContentValues
import android.database.Cursor
import app.db.readString
import app.db.fromJsonType
import app.db.toJsonType
import com.calvinor.android.http.model.ApiWidgetVideoData

internal fun Cursor.readWidgetVideoData(): List<ApiWidgetVideoData>? =
    readWidgetVideoDataColumn("content_widget_item_video_localized_data")

/**
 * When readString gives null, the result is null rather than an empty list.
 */
internal fun Cursor.readWidgetVideoDataColumn(localizedWidgetVideoColumnName: String): List<ApiWidgetVideoData>? {
    return readString(localizedWidgetVideoColumnName)
        ?.fromJsonType(ApiWidgetVideoData.widgetVideoListType)
}

/**
 * Serializes the whole receiver list into the single widget_video_localized_data column.
 */
internal fun List<ApiWidgetVideoData>.toContentValues(
    widgetId: String,
    contentId: String
): ContentValues {
    return ContentValues().also {
        it.put("widget_video_id", widgetId)
        it.put("widget_video_content_id", contentId)
        it.put("widget_video_localized_data", toJsonType(ApiWidgetVideoData.widgetVideoListType))
    }
}
