/*
 * Saves and loads the reactions stored on a page row in the local database, on ioContext, which
 * defaults to Dispatchers.IO.
 */
package app.storage4

import app.content13.Reactions
import app.convert.toOpPost as toDbReactions
import app.convert.toZhPost as toReactions
import app.database6.Database
import app.reactions.ReactionRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ItemLabelRepository(
    private val database: Database,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : ReactionRepository.PageLocalDataSource {

    override suspend fun savePage(
        pageId: String,
        labels: Reactions,
    ) {
        withContext(ioContext) {
            database.transaction {
                // Updates only an existing row: with no row for pageId nothing is written. The
                // read and replace run in one transaction.
                database.pageQueries.selectById(pageId).executeAsOneOrNull()
                    ?.copy(page_reactions = labels.toDbReactions())
                    ?.let { database.pageQueries.insertOrReplace(it) }
            }
        }
    }

    override suspend fun loadPage(pageId: String): Reactions? =
        withContext(ioContext) {
            // Null when no row exists or its reactions column is null.
            database.pageQueries.selectById(pageId).executeAsOneOrNull()?.page_reactions
                ?.toReactions()
        }
}
