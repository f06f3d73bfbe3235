package app.messaging

import app.database4.AppDatabase
import app.helpers.DispatcherProvider
import app.history.mapping.toDbEntry
import app.history.mapping.toDomainEntry
import app.resource.ResourceItem
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToList
import history.HistoryCenterRecentParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * The history's entries kept on the device per organisation and account, as HistoryLoader caches
 * them: the entries in dbHistoryEntry, the most recent list's ids in dbHistoryCenterRecent; load
 * reads the entries of that list, newest first.
 */
class HistoryLocalDataSource(
    private val dispatchers: DispatcherProvider,
    private val database: AppDatabase,
) : ChatCacheStore {

    override fun load(channelId: String, userId: String): Flow<List<ResourceItem>> =
        database.historyQueryDao.selectRecentByOwnerId(channelId, userId)
            .asFlow()
            .mapToList()
            .map { entries -> entries.mapNotNull { it.toDomainEntry() } }
            .flowOn(dispatchers.io())

    /** The entries (ResourceItems), kept whole. */
    override fun save(channelId: String, userId: String, messages: MutableList<Any?>) {
        database.transaction {
            messages.filterIsInstance<ResourceItem>().forEach { item ->
                database.historyEntryDao.insertHistoryEntry(item.toDbEntry(channelId, userId))
            }
        }
    }

    /** The entries' ids, added to the most recent list. */
    override fun update(channelId: String, userId: String, messages: MutableList<Any?>) {
        database.transaction {
            messages.filterIsInstance<String>().forEach { id ->
                database.historyQueryDao.insert(HistoryCenterRecentParams(id, channelId, userId))
            }
        }
    }

    override fun remove(channelId: String, userId: String) {
        database.historyQueryDao.deleteByOwnerId(channelId, userId)
    }

    override fun clear() {
        database.historyEntryDao.deleteAllHistoryEntries()
        database.historyQueryDao.deleteAll()
    }
}
