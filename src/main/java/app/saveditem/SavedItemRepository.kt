/*
 * Stores and observes saved resource items for an organization and owner, implementing
 * SavedItemLocalDataSource on the app database. Keys built from bare ids go to savedItemQueryDao,
 * while full items are mapped by SavedItemEntryMapper into SavedItemEntry rows for savedItemDao.
 * Reads turn a query into a Flow that re-emits when the data changes. SingleItemFlow or
 * ItemListFlow then maps each result back into ResourceItem values on the io dispatcher.
 */
package app.saveditem

import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToList
import com.squareup.sqldelight.runtime.coroutines.mapToOneOrNull
import app.database4.AppDatabase
import app.helpers.DispatcherProvider
import app.helpers.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import app.database.mapper.toDbResourceItemType
import app.resource.ResourceItem
import app.resource.SubjectType
import saveditem.SavedItemLocalDataSource
import saveditemmapper.SavedItemEntryMapper

public class SavedItemRepository(
    private val dispatchers: DispatcherProvider = Dispatchers,
    private val calviNorDatabase: AppDatabase
) : SavedItemLocalDataSource {

    override fun addItemIds(organizationId: String, ownerId: String, itemIds: List<String>) {
        // One transaction makes the batch atomic: if any insert throws, none are kept.
        calviNorDatabase.transaction {
            itemIds.forEach { itemId ->
                calviNorDatabase.savedItemQueryDao.insert(
                    SavedItemKey(
                        entry_id = itemId,
                        organization_id = organizationId,
                        owner_id = ownerId
                    )
                )
            }
        }
    }

    override fun saveItems(organizationId: String, ownerId: String, items: List<ResourceItem>) {
        calviNorDatabase.transaction {
            // Items the mapper returns null for are skipped, so three items with one unmappable
            // insert two rows.
            items.forEach { item ->
                SavedItemEntryMapper.toSavedItemEntry(item = item, organizationId = organizationId, ownerId = ownerId)
                    ?.let { dbItem ->
                        calviNorDatabase.savedItemDao.insert(dbItem)
                    }
            }
        }
    }

    override fun observeItem(
        organizationId: String,
        ownerId: String,
        id: String,
        resourceType: SubjectType,
    ): Flow<ResourceItem?> {
        // asFlow re-runs the query whenever the data changes, and mapToOneOrNull emits null when
        // no row matches.
        val flow = calviNorDatabase.savedItemQueryDao
            .observeItem(
                organizationId = organizationId,
                ownerId = ownerId,
                resourceItemId = id,
                resourceItemType = resourceType.toDbResourceItemType()
            )
            .asFlow()
            .mapToOneOrNull()
        // flowOn moves collection of everything upstream, including the mapping in SingleItemFlow,
        // onto dispatchers.io().
        return SingleItemFlow(flow)
            .flowOn(dispatchers.io())
    }

    override fun removeItems(organizationId: String, ownerId: String, itemIds: List<String>) {
        // All deletes share one transaction, so a failure part way rolls back the earlier deletes.
        calviNorDatabase.transaction {
            itemIds.forEach { itemId ->
                deleteItem(organizationId, ownerId, itemId)
            }
        }
    }

    override fun clear() {
        // Removes rows for every organization and owner, not just one.
        calviNorDatabase.savedItemDao.deleteAll()
        calviNorDatabase.savedItemQueryDao.deleteAll()
    }

    override fun observeItems(organizationId: String, ownerId: String): Flow<List<ResourceItem>> {
        return calviNorDatabase.savedItemQueryDao.observeItems(
            organizationId = organizationId,
            ownerId = ownerId
        )
            .asFlow()
            .mapToList()
            .let { ItemListFlow(it) }
            .flowOn(dispatchers.io())
    }

    /**
     * The DAO takes itemId, organizationId, ownerId, an order unlike this method's parameters.
     */
    fun deleteItem(organizationId: String, ownerId: String, itemId: String) =
        calviNorDatabase.savedItemDao.deleteItem(itemId, organizationId, ownerId)

    /**
     * Maps each emitted row to a ResourceItem as it arrives, without buffering.
     */
    internal class SingleItemFlow(
        public val upstream: Flow<SavedItemEntry?>,
    ) : Flow<ResourceItem?> {
        public override suspend fun collect(collector: FlowCollector<ResourceItem?>) {
            upstream.collect(SingleItemFlowCollector(collector))
        }

        internal class SingleItemFlowCollector(
            public val collector: FlowCollector<ResourceItem?>,
        ) : FlowCollector<SavedItemEntry?> {
            public override suspend fun emit(value: SavedItemEntry?) {
                // No matching row and a null from the mapper both reach the collector as null.
                val transform: ResourceItem? = value?.let {
                    SavedItemEntryMapper.toResourceItem(it)
                }
                collector.emit(transform)
            }
        }
    }

    internal class ItemListFlow(
        public val upstream: Flow<List<SavedItemEntry>>,
    ) : Flow<List<ResourceItem>> {
        public override suspend fun collect(collector: FlowCollector<List<ResourceItem>>) {
            upstream.collect(ItemListFlowCollector(collector))
        }

        internal class ItemListFlowCollector(
            public val collector: FlowCollector<List<ResourceItem>>,
        ) : FlowCollector<List<SavedItemEntry>> {
            public override suspend fun emit(value: List<SavedItemEntry>) {
                // Rows the mapper returns null for are dropped, so five rows with one
                // unconvertible emit four items; an empty result emits an empty list.
                val transform: List<ResourceItem> = value.mapNotNull {
                    SavedItemEntryMapper.toResourceItem(it)
                }
                collector.emit(transform)
            }
        }
    }
}
