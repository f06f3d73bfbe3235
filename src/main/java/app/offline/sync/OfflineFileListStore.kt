package app.offline.sync

import android.content.ContentProviderOperation
import android.content.ContentResolver
import app.content.mapping.toContentValues
import app.feed2.WidgetWidgetItem
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.response.ApiResponse
import com.calvinor.android.http.model.response.ApiWidgetFileListGetResponse
import com.calvinor.android.http.model.response.ApiWidgetImageGalleryGetResponse
import contract.ContentWidgetItemUris
import contract.DocumentUris

/**
 * Writes the documents of a file list or image gallery page to the Documents table, and links
 * each one to its widget in the widget item table at its place in the page. Both tables replace a
 * row with the same key, so a page read again updates its rows.
 */
class OfflineFileListStore(resolver: ContentResolver) : BatchWriter(resolver), OfflineFileListWriter {

    override fun save(response: Any?, contentId: String, widgetId: String) {
        val documents: List<ApiLocalizedDocument> = when (response) {
            is ApiWidgetFileListGetResponse -> response.items
            is ApiWidgetImageGalleryGetResponse -> response.items
            else -> null
        }.orEmpty()
        val batch = ArrayList<ContentProviderOperation>()
        documents.forEachIndexed { position, document ->
            batch.add(ContentProviderOperation.newInsert(DocumentUris.CONTENT_URI).withValues(document.toContentValues()).build())
            val item = WidgetWidgetItem(contentId, position, widgetId, document.getRequiredId())
            batch.add(ContentProviderOperation.newInsert(ContentWidgetItemUris.CONTENT_URI).withValues(item.toContentValues(true)).build())
        }
        executeBatch(batch)
    }

    override fun createBatch(response: ApiResponse?): List<ContentProviderOperation> =
        throw UnsupportedOperationException("save(response, contentId, widgetId) names the widget")
}
