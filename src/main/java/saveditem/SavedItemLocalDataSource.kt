package saveditem

import app.resource.ResourceItem
import app.resource.SubjectType
import kotlinx.coroutines.flow.Flow

/**
 * The saved items stored on the device, per organization and owner; implemented by
 * app.saveditem.SavedItemRepository.
 */
interface SavedItemLocalDataSource {
    fun addItemIds(organizationId: String, ownerId: String, itemIds: List<String>)

    fun saveItems(organizationId: String, ownerId: String, items: List<ResourceItem>)

    fun observeItem(organizationId: String, ownerId: String, id: String, resourceType: SubjectType): Flow<ResourceItem?>

    fun removeItems(organizationId: String, ownerId: String, itemIds: List<String>)

    fun clear()

    fun observeItems(organizationId: String, ownerId: String): Flow<List<ResourceItem>>
}
