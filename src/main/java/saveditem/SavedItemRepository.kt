/*
 * Keeps the saved items of the current owner's organization and account in step between a remote
 * source and a local store. Each suspend operation reads the owner once, takes its organization id
 * and account id, and runs the remote call on the IO dispatcher. On success it writes the returned
 * items, or removes the deleted ones, in the local store. The two observing flows instead follow
 * owner changes and re-subscribe to the local store for each new organization and account pair. On
 * a conflict, saveItem hands off to updateItem, which reads the owner again.
 */
package saveditem

import app.account2.OwnerLocalDataSource
import app.helpers.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import logging.Logger
import app.resource.ResourceItem
import app.resource.SubjectType
import sync.result.FetchResult
import sync.result.LoadState

/**
 * Repository for saved item operations.
 * Coordinates between [OwnerLocalDataSource] and [SavedItemRemoteDataSource].
 */
class SavedItemRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val savedItemLocalDataSource: SavedItemLocalDataSource,
    private val savedItemRemoteDataSource: SavedItemRemoteDataSource,
) {
    /**
     * Null owners are skipped, and transformLatest cancels the previous local subscription
     * whenever a new owner arrives, so the list always reflects the newest owner's organization
     * and account.
     */
    val items: Flow<List<ResourceItem>> =
        ownerLocalDataSource.observeOwner()
            .filterNotNull()
            .transformLatest { owner ->
                emitAll(savedItemLocalDataSource.observeItems(owner.organizationInfo!!.id, owner.currentAccount.id))
            }.flowOn(dispatcherProvider.io())

    suspend fun saveItem(
        resourceId: String,
        resourceType: SubjectType,
        label: String,
    ): LoadState =
        withContext(dispatcherProvider.io()) {
            // first() takes a single snapshot of the owner, so an owner change during the remote
            // call does not redirect this write.
            val owner = ownerLocalDataSource.observeOwner().first()
            val organizationId =
                owner?.organizationInfo?.id ?: run {
                    Logger.forest.error("No organizationId found while calling SavedItemUseCase.loadInitial()")
                    return@withContext LoadState.LoadStateLoading
                }
            val accountId =
                owner!!.currentAccount.id
            // Success stores the item locally, Conflict is handed to updateItem with resourceId
            // used as the item id, and Failure wraps the remote error.
            when (val result = savedItemRemoteDataSource.saveItem(organizationId, accountId, resourceId, resourceType, label)) {
                is SaveItemResult.Success -> {
                    val item = result.item
                    // The item is written first and its id is then added to the id list; loadAll,
                    // search and updateItem repeat this same two-step write.
                    savedItemLocalDataSource.saveItems(organizationId, accountId, listOf(item))
                    savedItemLocalDataSource.addItemIds(organizationId, accountId, listOf(item.resourceItemId))
                    LoadState.LoadStateEnd
                }
                is SaveItemResult.Conflict -> updateItem(resourceId, resourceType)
                is SaveItemResult.Failure -> LoadState.Error(result.error)
            }
        }

    suspend fun deleteItem(resourceId: String): LoadState =
        withContext(dispatcherProvider.io()) {
            val owner = ownerLocalDataSource.observeOwner().first()
            val organizationId =
                owner?.organizationInfo?.id ?: run {
                    Logger.forest.error("No organizationId found while calling SavedItemUseCase.loadInitial()")
                    return@withContext LoadState.LoadStateLoading
                }
            val accountId =
                owner!!.currentAccount.id
            // The local store is only changed after the remote delete succeeds, so a failed delete
            // leaves the cached item in place.
            when (val result = savedItemRemoteDataSource.deleteItem(organizationId, accountId, resourceId)) {
                DeleteItemResult.Success -> {
                    savedItemLocalDataSource.removeItems(organizationId, accountId, listOf(resourceId))
                    LoadState.LoadStateEnd
                }
                is DeleteItemResult.Failure -> LoadState.Error(result.error)
            }
        }

    /**
     * Emits the single cached item matching both resourceId and resourceType for the current
     * owner, switching stores when the owner changes just like items.
     */
    fun observeResource(
        resourceId: String,
        resourceType: SubjectType,
    ): Flow<ResourceItem?> =
        ownerLocalDataSource.observeOwner()
            .filterNotNull()
            .transformLatest { owner ->
                emitAll(savedItemLocalDataSource.observeItem(owner.organizationInfo!!.id, owner.currentAccount.id, resourceId, resourceType))
            }.flowOn(dispatcherProvider.io())

    suspend fun loadAll(): FetchResult =
        withContext(dispatcherProvider.io()) {
            val owner = ownerLocalDataSource.observeOwner().first()
            val organizationId =
                owner?.organizationInfo?.id ?: run {
                    // Here a missing organization yields FetchEmpty rather than an error.
                    Logger.forest.error("No organizationId found while calling SavedItemUseCase.loadInitial()")
                    return@withContext FetchResult.FetchEmpty
                }
            val accountId =
                owner!!.currentAccount.id
            // Requests one page of at most 10 items over all subject filters, with no query.
            when (val result = savedItemRemoteDataSource.fetchItems(organizationId, accountId, SubjectFilters.all(), 10, null)) {
                is ItemsResult.Success -> {
                    val fetched = result.items
                    val fetchedIds = fetched.map { it.resourceItemId }
                    savedItemLocalDataSource.saveItems(organizationId, accountId, fetched)
                    savedItemLocalDataSource.addItemIds(organizationId, accountId, fetchedIds)
                    // A cursor is passed on only when more pages exist. For example, hasMore false
                    // with a non-null cursor gives null, which tells callers there is nothing
                    // further to fetch.
                    val nextCursor = if (result.hasMore) result.cursor else null
                    FetchResult.Success(fetched, nextCursor)
                }
                is ItemsResult.Failure -> FetchResult.Error(result.error)
            }
        }

    /**
     * Same flow as loadAll, except the query is sent as the last fetch argument. Search hits are
     * also written into the local store and id list.
     */
    suspend fun search(query: String): FetchResult = withContext(dispatcherProvider.io()) {
        val owner = ownerLocalDataSource.observeOwner().first()
        val organizationId =
            owner?.organizationInfo?.id ?: run {
                Logger.forest.error("No organizationId found while calling SavedItemUseCase.loadInitial()")
                return@withContext FetchResult.FetchEmpty
            }
        val accountId =
            owner!!.currentAccount.id
        when (val result = savedItemRemoteDataSource.fetchItems(organizationId, accountId, SubjectFilters.all(), 10, query)) {
            is ItemsResult.Success -> {
                val fetched = result.items
                val fetchedIds = fetched.map { it.resourceItemId }
                savedItemLocalDataSource.saveItems(organizationId, accountId, fetched)
                savedItemLocalDataSource.addItemIds(organizationId, accountId, fetchedIds)
                val nextCursor = if (result.hasMore) result.cursor else null
                FetchResult.Success(fetched, nextCursor)
            }
            is ItemsResult.Failure -> FetchResult.Error(result.error)
        }
    }

    /**
     * Called directly, or from saveItem when the remote reports a conflict; on success it writes
     * the returned item and its id the same way saveItem does.
     */
    suspend fun updateItem(
        itemId: String,
        resourceType: SubjectType,
    ): LoadState = withContext(dispatcherProvider.io()) {
        val owner = ownerLocalDataSource.observeOwner().first()
        val organizationId = owner?.organizationInfo?.id ?: run {
            Logger.forest.error("No organizationId found while calling SavedItemUseCase.loadInitial()")
            return@withContext LoadState.LoadStateLoading
        }
        val accountId = owner!!.currentAccount.id
        // The remote update takes resourceType before the item id, the reverse of this method's
        // own parameter order.
        when (val result = savedItemRemoteDataSource.updateItem(organizationId, accountId, resourceType, itemId)) {
            is UpdateItemResult.Success -> {
                val item = result.item
                savedItemLocalDataSource.saveItems(organizationId, accountId, listOf(item))
                savedItemLocalDataSource.addItemIds(organizationId, accountId, listOf(item.resourceItemId))
                LoadState.LoadStateEnd
            }
            is UpdateItemResult.Failure -> {
                LoadState.Error(result.error)
            }
        }
    }
}
