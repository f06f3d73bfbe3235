package app.saveditem

import com.squareup.sqldelight.Transacter

/**
 * The stored entries of saved items (dbSavedItemEntry), as SavedItemRepository writes and deletes
 * them.
 */
internal interface SavedItemEntryQueries : Transacter {
    fun insert(dbSavedItemEntry: SavedItemEntry)

    fun deleteItem(resourceItemId: String, organizationId: String, ownerId: String)

    fun deleteAll()
}
