package app.offline.sync

import android.content.ContentResolver
import app.content.mapping.toContentValues
import com.calvinor.android.http.model.response.LinkResponse
import contract.WidgetIframeUris

/**
 * Keeps the link of one iframe widget of one content in the provider's widget_iframe table, so the
 * widget can be shown offline.
 */
class OfflineWidgetIframeStore(
    private val contentId: String,
    private val widgetId: String,
    private val resolver: ContentResolver,
) {
    fun save(response: LinkResponse?) {
        response?.let { resolver.insert(WidgetIframeUris.CONTENT_URI, it.link.toContentValues(widgetId, contentId)) }
    }
}
