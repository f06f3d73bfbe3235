package saveditem

import app.resource.ResourceItem
import app.resource.SubjectType

/**
 * The saved items of an account on the server, as [SavedItemRepository] calls them.
 */
interface SavedItemRemoteDataSource {
    suspend fun saveItem(
        organizationId: String,
        accountId: String,
        resourceId: String,
        resourceType: SubjectType,
        label: String,
    ): SaveItemResult

    suspend fun deleteItem(organizationId: String, accountId: String, resourceId: String): DeleteItemResult

    /**
     * One page of at most [maxResults] items of the given types; a non-null [query] narrows it to
     * the items that match.
     */
    suspend fun fetchItems(
        organizationId: String,
        accountId: String,
        resourceTypes: List<SubjectType>,
        maxResults: Int,
        query: String?,
    ): ItemsResult

    suspend fun updateItem(organizationId: String, accountId: String, resourceType: SubjectType, itemId: String): UpdateItemResult
}
