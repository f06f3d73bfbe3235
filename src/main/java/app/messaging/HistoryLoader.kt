/*
 * Exposes the locally cached history items for the current owner and fills that cache from a
 * remote pager. itemsFlow follows the owner and switches to the cache of its organization and
 * account. loadInitial and loadPage read the owner once, fetch a page of up to 10 items, save them
 * to the cache and return the items with a continuation cursor. For MOST_RECENT ordering they also
 * maintain a stored list of item ids. loadInitial clears that list before writing it, and loadPage
 * only updates it.
 */
package app.messaging

import app.auth.Owner
import app.account2.OwnerLocalDataSource
import app.helpers.DispatcherProvider
import app.resource.ResourceItem
import app.resource.SubjectType
import history2.HistoryFilter
import history2.HistoryListQuery
import history2.QueryResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Loads history items from the remote source and caches them locally per organization and account.
 */
class HistoryLoader(
    private val dispatcherProvider: DispatcherProvider,
    private val historyLocalDataSource: ChatCacheStore,
    private val historyRemoteDataSource: MessagePager,
    private val ownerLocalDataSource: OwnerLocalDataSource,
) {
    /**
     * Null owners are skipped, and flatMapLatest cancels the previous cache flow when the owner
     * changes, so only the latest organization and account pair is observed; upstream work runs on
     * the IO dispatcher.
     */
    val itemsFlow: Flow<List<ResourceItem>> =
        ownerLocalDataSource.observeOwner()
            .filterNotNull()
            .flatMapLatest { owner ->
                @Suppress("UNCHECKED_CAST")
                (historyLocalDataSource.load(owner.organizationInfo.id, owner.currentAccount.id) as Flow<List<ResourceItem>>)
            }
            .flowOn(dispatcherProvider.io())

    suspend fun loadInitial(
        query: HistoryListQuery,
    ): QueryResult<out ResourceItem> {
        return withContext(dispatcherProvider.io()) {
            // Only the first emitted value is taken; an empty flow or a null first owner both
            // leave organizationId null.
            val ownerId: Owner? = ownerLocalDataSource.observeOwner().firstOrNull()
            val organizationId: String? = ownerId?.organizationInfo?.id
            // The account id may be null and is still passed to the remote source and the cache.
            val subscriberId = ownerId?.currentAccount?.id
            
            // Only the organization id is required; a missing account id does not stop the load.
            if (organizationId == null) {
                Logger.warn("No organizationId found while calling HistoryUseCase.loadInitial()")
                return@withContext QueryResult.Empty
            }

            // Default content types are narrowed to SubjectType entries, and a first page always
            // starts from a null cursor.
            val result: LoadResult =
                historyRemoteDataSource.loadMessages(
                    organizationId = organizationId,
                    userId = subscriberId,
                    contentTypes = DefaultContentTypes.getDefaultTypes().filterIsInstance<SubjectType>(),
                    filter = query.sortOrder,
                    limit = 10,
                    cursor = null,
                )

            when (result) {
                is LoadResult.Success -> {
                    val items = result.items
                    // Items are saved for every sort order, before any id list handling.
                    historyLocalDataSource.save(organizationId, subscriberId, items)

                    // Removing first makes a fresh first page replace the earlier MOST_RECENT id
                    // list instead of adding to it.
                    if (query.sortOrder == HistoryFilter.MOST_RECENT) {
                        historyLocalDataSource.remove(organizationId, subscriberId)
                        historyLocalDataSource.update(organizationId, subscriberId, items.map { it.resourceItemId })
                    }
                    // A cursor is returned only when hasMore is true; for example, hasMore false
                    // with cursor "x" yields null, which marks the end.
                    QueryResult.Success(
                        items = items,
                        cursor = if (result.hasMore) result.cursor else null,
                    )
                }
                is LoadResult.Error -> QueryResult.Error(result.error)
            }
        }
    }

    /**
     * Same steps as loadInitial, except that it starts from the caller's cursor and never removes
     * the id list.
     */
    suspend fun loadPage(
        query: HistoryListQuery,
        cursor: String?,
    ): QueryResult<out ResourceItem> {
        return withContext(dispatcherProvider.io()) {
            val ownerId: Owner? = ownerLocalDataSource.observeOwner().firstOrNull()
            val organizationId: String? = ownerId?.organizationInfo?.id
            val subscriberId = ownerId?.currentAccount?.id
            
            if (organizationId == null) {
                Logger.warn("No organizationId found while calling HistoryUseCase.loadInitial()")
                return@withContext QueryResult.Empty
            }

            val result: LoadResult =
                historyRemoteDataSource.loadMessages(
                    organizationId = organizationId,
                    userId = subscriberId,
                    contentTypes = DefaultContentTypes.getDefaultTypes().filterIsInstance<SubjectType>(),
                    filter = query.sortOrder,
                    limit = 10,
                    cursor = cursor,
                )

            when (result) {
                is LoadResult.Success -> {
                    val items = result.items
                    historyLocalDataSource.save(organizationId, subscriberId, items)

                    if (query.sortOrder == HistoryFilter.MOST_RECENT) {
                        // Without loadInitial's remove step, this page's ids go into the existing
                        // MOST_RECENT list.
                        historyLocalDataSource.update(organizationId, subscriberId, items.map { it.resourceItemId })
                    }
                    QueryResult.Success(
                        items = items,
                        cursor = if (result.hasMore) result.cursor else null,
                    )
                }
                is LoadResult.Error -> QueryResult.Error(result.error)
            }
        }
    }
}
