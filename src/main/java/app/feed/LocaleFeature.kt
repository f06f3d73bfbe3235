package app.feed

import app.content13.ContentId

/**
 * Writes a post's flag to the local store only (PostPinRepository, which the services hand out as
 * their comment repository; the post details mark a question answered through it).
 */
interface LocaleFeature {
    suspend fun updatePinState(postId: ContentId.PostId, pinned: Boolean)
}
