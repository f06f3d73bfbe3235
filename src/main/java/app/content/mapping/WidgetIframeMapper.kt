/*
 * Stores an ApiLink as a single JSON string keyed by widget and content id, and reads it back by
 * parsing with the same class.
 */
package app.content.mapping

import android.content.ContentValues
import android.database.Cursor
import app.db.readString
import app.db.fromJsonClass as fromJsonCalvinor
import app.db.toJsonClass as toJsonCalvinor
import com.calvinor.android.http.model.ApiLink

internal fun Cursor.readWidgetIframe(): ApiLink? =
    readWidgetIframeColumn("content_widget_item_iframe_data")

/**
 * When readString gives null, the result is null without parsing. The default reader above reads
 * content_widget_item_iframe_data, while toContentValues writes widget_iframe_data.
 */
internal fun Cursor.readWidgetIframeColumn(widgetIframeUrlInfoColumnName: String): ApiLink? {
    return readString(widgetIframeUrlInfoColumnName)
        ?.fromJsonCalvinor(ApiLink::class.java)
}

internal fun ApiLink.toContentValues(
    widgetId: String,
    contentId: String
): ContentValues {
    return ContentValues().also {
        it.put("widget_iframe_id", widgetId)
        it.put("widget_iframe_content_id", contentId)
        it.put("widget_iframe_data", toJsonCalvinor(ApiLink::class.java))
    }
}
