package app.sync

import app.content13.ContentItem

/**
 * Stores the content items of a fetched block list in the local database.
 */
interface BlockLocalDataSource {
    fun writeBlocks(blockList: List<ContentItem>)
}
