package app.convert

import app.content13.ContentItem
import storage.common.DbBlockType

/**
 * The stored block type of a content item: the block_type column of the rows that link an item to
 * its images.
 */
object BlockConverter {
    fun toBlockType(block: ContentItem): DbBlockType = when (block) {
        is ContentItem.Post -> DbBlockType.POST
        is ContentItem.Article -> DbBlockType.ARTICLE
        is ContentItem.Event -> DbBlockType.EVENT
        is ContentItem.Space -> DbBlockType.SPACE
        is ContentItem.Page -> DbBlockType.PAGE
        is ContentItem.Learning -> DbBlockType.LEARNING
        is ContentItem.Video -> DbBlockType.VIDEO
        is ContentItem.VideoPlaylist -> DbBlockType.VIDEO_PLAYLIST
    }
}
