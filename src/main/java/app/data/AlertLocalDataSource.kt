package app.data

import app.content13.ContentItem
import kotlinx.coroutines.flow.Flow

/**
 * The stored alert pages of each content type, as PageRepository implements it; AlertRepositoryImpl
 * syncs them and DatabaseCleaner clears them.
 */
interface AlertLocalDataSource {
    fun observePages(contentType: String): Flow<List<ContentItem.Page>>

    fun clearAll()

    fun savePages(contentTypeId: String, pages: List<ContentItem.Page>)

    fun transaction(block: () -> Unit)
}
