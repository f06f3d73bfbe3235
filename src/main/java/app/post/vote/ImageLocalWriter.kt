package app.post.vote

import app.content13.ContentItem

/**
 * The image store as PostSyncRepository writes to it; ImageCache implements it beside
 * ImageLocalDataSource, whose saveImages takes the same list of blocks.
 */
interface ImageLocalWriter {
    fun saveImages(images: List<ContentItem>)
}
