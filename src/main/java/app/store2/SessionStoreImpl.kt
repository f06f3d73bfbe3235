/*
 * Keeps mobile configurations in a SQLDelight database and exposes the best stored one, either as
 * a one-time read or as a flow that follows table changes. Writes run inside database
 * transactions: reset deletes every row, and load deletes every row and then inserts each given
 * configuration converted to its database form. The flow path re-runs selectBestConfiguration
 * whenever the table changes, maps the result to a single row or null on ioDispatcher, and
 * MappingFlow turns each row into a model.
 */
package app.store2

import app.cash.sqldelight.TransactionWithoutReturn
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.mobileconfig2.MobileConfiguration
import app.database6.Database
import app.feed.mapper.toPageDto
import app.feed.mapper.toPageModel2
import app.homepage.config.DbMobileConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SessionStoreImpl(private val database: Database,
                       private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO): DataSource {

    /**
     * Wrapping the delete in a transaction lets it commit or roll back as one unit.
     */
    override fun reset() {
        database.transaction {
            clearInTransaction(this)
        }
    }

    override fun getStore(): Flow<MobileConfiguration?> {
        return MappingFlow(
            database.mobileConfigurationQueries
                .selectBestConfiguration()
                .asFlow()
                .mapToOneOrNull(ioDispatcher)
        )
    }

    /**
     * Runs the query at once on the calling thread, unlike getStore, and returns null when the
     * query yields no row.
     */
    override fun getCache(): MobileConfiguration? {
        val value = database.mobileConfigurationQueries
            .selectBestConfiguration()
            .executeAsOneOrNull()
            ?.let(DbMobileConfiguration::toPageModel2)
        return value
    }

    /**
     * An empty list leaves the table empty, and a failure while inserting also rolls back the
     * earlier delete.
     */
    override suspend fun load(list: List<MobileConfiguration>) {
        database.transaction {
            replaceInTransaction(this, list)
        }
    }

    private fun clearInTransaction(transaction: TransactionWithoutReturn) {
        database.mobileConfigurationQueries.deleteAll()
    }

    private fun replaceInTransaction(transaction: TransactionWithoutReturn, list: List<MobileConfiguration>) {
        // Deleting first makes load a full replacement of the stored set rather than a merge.
        database.mobileConfigurationQueries.deleteAll()
        list
            .map(MobileConfiguration::toPageDto)
            .forEach(database.mobileConfigurationQueries::insert)
    }

    /**
     * Each collection passes upstream values through a NonNullMappingCollector, so a null from an
     * empty table is dropped even though the element type is nullable.
     */
    class MappingFlow(private val flow: Flow<DbMobileConfiguration?>) : Flow<MobileConfiguration?> {
        override suspend fun collect(collector: FlowCollector<MobileConfiguration?>) {
            flow.collect(NonNullMappingCollector(collector))
        }

        // Maps each stored row to its model and emits only non-null results.
        class NonNullMappingCollector(private val collector: FlowCollector<MobileConfiguration?>) :
            FlowCollector<DbMobileConfiguration?> {

            override suspend fun emit(value: DbMobileConfiguration?) {
                value?.let(DbMobileConfiguration::toPageModel2)?.let { collector.emit(it) }
            }
        }
    }

}
