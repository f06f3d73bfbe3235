package app.reactions

/**
 * The stored articles, as CacheStore keeps them; DatabaseCleaner flushes them.
 */
interface ArticleLocalDataSource {
    fun flush()
}
