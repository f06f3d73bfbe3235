package app.feeddata

import app.content13.ContentItem
import app.error.RequestContext
import app.error.Session
import app.image2.ImageData
import kotlinx.coroutines.flow.Flow

/**
 * The posts feed's source: fetch loads a page (the first one without a cursor) for the given
 * instances and stores it; flow gives the stored items, newest first; updateReactions stores the
 * sizes found for the posts' images.
 */
interface FeedUseCase {
    suspend fun fetch(
        session: Session,
        requestContext: RequestContext,
        ids: List<*>,
        cursor: String? = null,
    ): FeedFetchResult

    fun flow(): Flow<List<ContentItem>>

    suspend fun updateReactions(imageSizes: Map<ContentItem.Post, List<ImageData>>)
}
