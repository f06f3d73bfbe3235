/*
 * Keeps per-article reactions in the database's article table. saveArticle and loadArticle hop to
 * ioContext; saveArticle reads the row and writes it back inside one database transaction.
 * saveArticle stores reactions with toOpPost and loadArticle turns them back with toZhPost. flush
 * clears the whole table.
 */
package app.database2

import app.content13.Reactions
import app.convert.toOpPost
import app.convert.toZhPost
import app.database6.Database
import app.reactions.ArticleLocalDataSource
import app.reactions.ReactionRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CacheStore(
    private val database: Database,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : ArticleLocalDataSource, ReactionRepository.ArticleLocalDataSource {

    override suspend fun saveArticle(articleId: String, reactions: Reactions) {
        withContext(ioContext) {
            database.transaction {
                val existing = database.articleQueries
                    .selectById(articleId)
                    .executeAsOneOrNull()
                // When no row exists for articleId, nothing is written, so reactions for an
                // article not already stored are dropped.
                if (existing != null) {
                    val updated = existing.copy(
                        article_reactions = reactions.toOpPost()
                    )
                    database.articleQueries.insert(updated)
                }
            }
        }
    }

    override suspend fun loadArticle(articleId: String): Reactions? {
        return withContext(ioContext) {
            val dbArticle = database.articleQueries
                .selectById(articleId)
                .executeAsOneOrNull()
            // Yields null when the row is missing or its reactions column is null.
            dbArticle?.article_reactions?.let { reactionValue ->
                reactionValue.toZhPost()
            }
        }
    }

    /**
     * Not a suspend function, so the delete runs on the caller's thread, not on ioContext.
     */
    override fun flush() {
        database.transaction {
            database.articleQueries.deleteAll()
        }
    }
}
