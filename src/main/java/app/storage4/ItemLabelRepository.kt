package app.storage4

import app.content13.Reactions
import app.convert.toDbReactions
import app.convert.toReactions
import app.database6.Database
import app.labels.LabelRepository
import app.page.PageRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ItemLabelRepository(
    private val database: Database,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : LabelRepository, PageRepository.PageLocalDataSource {

    override suspend fun savePage(
        pageId: String,
        labels: Reactions,
    ) {
        // The transaction keeps the read and the replace together. Only a page row that already
        // exists is updated. A missing pageId writes nothing.
        database.transaction {
            database.databaseManager.selectById(pageId).executeAsOneOrNull()
                ?.copy(reactions = labels.toDbReactions())
                ?.let { database.databaseManager.insertOrReplace(it) }
        }
    }

    override suspend fun loadPage(pageId: String): Reactions? =
        withContext(ioContext) {
            // This returns null both when the row is missing and when it has no reactions.
            database.databaseManager.selectById(pageId).executeAsOneOrNull()?.reactions
                ?.toReactions()
        }
}
