package app.saveditem

import com.calvinor.android.database.model.DbResourceItemType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The owner's saved items (dbSavedItem, read joined with their entries), as SavedItemRepository
 * writes and observes them.
 */
internal interface SavedItemDao : Transacter {
    fun insert(dbSavedItem: SavedItemKey)

    fun observeItems(organizationId: String, ownerId: String): Query<SavedItemEntry>

    fun observeItem(
        organizationId: String,
        ownerId: String,
        resourceItemId: String,
        resourceItemType: DbResourceItemType?,
    ): Query<SavedItemEntry>

    fun deleteAll()
}
