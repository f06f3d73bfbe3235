/*
 * Maps each content item subtype to its analytics block type; the when has no else, so a new
 * ContentItem subtype fails to compile until it is mapped here.
 */
package app.analytics.mapper

import analytics3.BlockType
import app.content13.ContentItem

fun ContentItem.toContentType() : BlockType = when(this){
    is ContentItem.Article -> BlockType.ARTICLE
    is ContentItem.Event -> BlockType.EVENT
    is ContentItem.Learning -> BlockType.LEARNING
    is ContentItem.Page -> BlockType.PAGE
    is ContentItem.Post -> BlockType.POST
    is ContentItem.Space -> BlockType.SPACE
    is ContentItem.Video -> BlockType.VIDEO
    is ContentItem.VideoPlaylist -> BlockType.PLAYLIST
}
