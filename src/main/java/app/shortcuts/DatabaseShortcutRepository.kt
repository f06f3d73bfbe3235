/*
 * Persists the home page shortcuts as rows of one table and converts rows to and from Feature
 * through the navigation mapping functions. Writes replace the whole table inside a transaction.
 * Reads either query once or observe the table as a flow. Both read paths convert every row using
 * the ContentState passed in, so the same rows can give different features under different states.
 */
package app.shortcuts

import app.cash.sqldelight.TransactionWithoutReturn
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.database6.Database
import app.feature2.Feature
import app.homepage.shortcut.ShortcutQueryResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import app.mobileconfig2.MobileConfiguration as ContentState
import navigation.mapping.fromNavigationItem
import navigation.mapping.fromNavigationItems
import navigation.mapping.toNavigationItems

/**
 * Repositorium quod compendia paginae domesticae in basi datorum servat.
 * @param database Basis datorum programmae.
 */
class DatabaseShortcutRepository(private val database: Database) : ContentSource {

    /**
     * SQLDelight re-runs the query whenever the table changes. Each result is turned into a list
     * on Dispatchers.IO and then mapped to features with the given state.
     */
    override fun observeState(state: ContentState): Flow<List<Feature>> {
        val tableSource = database
            .homePageShortcutQueries
            .selectAllShortcuts()
            .asFlow()
            .mapToList(Dispatchers.IO)

        // flowOn moves the row-to-feature mapping onto the IO dispatcher as well, away from the
        // collector's context.
        return MappedShortcutFlow(tableSource, state).flowOn(Dispatchers.IO)
    }

    override fun submitItems(shortcuts: List<Feature>) {
        // The delete and all inserts commit together. An empty list leaves the table empty.
        database.transaction {
            replaceAllInTransaction(shortcuts)
        }
    }

    /**
     * This runs the query synchronously on the caller's thread.
     */
    override fun currentItems(state: ContentState): List<Feature> {
        return database.homePageShortcutQueries.selectAllShortcuts().executeAsList()
            .map { databaseShortcut -> databaseShortcut.fromNavigationItem(state) }
    }

    override fun refresh() {
        database.transaction {
            clearInTransaction()
        }
    }

    private fun TransactionWithoutReturn.replaceAllInTransaction(shortcuts: List<Feature>) {
        // Deleting first makes the table hold exactly the submitted list afterwards. Rows are
        // inserted in list order.
        database.homePageShortcutQueries.deleteAll()
        shortcuts.toNavigationItems().forEach { insertable ->
            database.homePageShortcutQueries.insert(insertable)
        }
    }

    private fun TransactionWithoutReturn.clearInTransaction() {
        database.homePageShortcutQueries.deleteAll()
    }

    /**
     * Maps each emitted list of rows to features by wrapping the collector, so every database
     * emission yields exactly one feature list.
     */
    private class MappedShortcutFlow(
        private val flow: Flow<List<ShortcutQueryResult>>,
        private val state: ContentState,
    ) : Flow<List<Feature>> {

        override suspend fun collect(collector: FlowCollector<List<Feature>>) {
            flow.collect(MappedShortcutCollector(collector, state))
        }

        private class MappedShortcutCollector(
            private val collector: FlowCollector<List<Feature>>,
            private val state: ContentState,
        ) : FlowCollector<List<ShortcutQueryResult>> {

            /**
             * Each row list is converted as a whole with the state captured when observeState was
             * called.
             */
            override suspend fun emit(value: List<ShortcutQueryResult>) {
                collector.emit(value.fromNavigationItems(state))
            }
        }
    }
}
