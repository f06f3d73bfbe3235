/*
 * Turns a widget-video API response into at most one content-provider operation for storing its
 * video. The generic createBatch casts the response and hands it to the typed overload. That
 * overload reads the widget id and content id, returns nothing when there is no video, and
 * otherwise queries the resolver for a matching row. It then builds an update if such a row
 * exists, or an insert if not.
 */
package app.offline.sync

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import app.content.mapping.ContentOperations
import com.calvinor.android.http.model.response.ApiResponse
import com.calvinor.android.http.model.response.ApiWidgetVideoDataGetResponse
import contract.WidgetVideoUris

class WidgetVideoOperationBuilder(resolver: ContentResolver) : BatchWriter(resolver) {

    private fun hasWidgetVideoRow(widgetId: String?, contentId: String?): Boolean {
        val uri: Uri = WidgetVideoUris.CONTENT_URI
        val projection: Array<String> = WidgetVideoColumns.getWidgetVideoColumns()
        val selection = "widget_video_id= ? AND widget_video_content_id= ?"
        val args = arrayOf(widgetId, contentId)
        val cursor: Cursor? = resolver.query(uri, projection, selection, args, null)
        // A null cursor counts as no row; use closes the cursor even if counting throws.
        return cursor?.use { c -> c.count > 0 } ?: false
    }

    override fun createBatch(response: ApiResponse?): List<ContentProviderOperation> {
        // A null or differently typed response makes this cast throw instead of returning an empty
        // batch.
        val videoResponse = response as ApiWidgetVideoDataGetResponse
        return createBatch(videoResponse)
    }

    protected fun createBatch(videoResponse: ApiWidgetVideoDataGetResponse): List<ContentProviderOperation> {
        val widgetId = videoResponse.widgetId
        val widgetVideoItemId = videoResponse.contentId
        // Without a video no query is made and the batch is empty.
        val video = videoResponse.video ?: return emptyList()
        // Checking first means a widget/content pair already stored is updated in place rather
        // than inserted a second time.
        val rowExists = hasWidgetVideoRow(widgetId, widgetVideoItemId)
        val operation = if (rowExists) {
            ContentOperations
                .videoUpdate(widgetId, widgetVideoItemId)
                .toOperation(video)
        } else {
            ContentOperations
                .videoInsert(widgetId, widgetVideoItemId)
                .toOperation(video)
        }
        return listOf(operation)
    }
}
