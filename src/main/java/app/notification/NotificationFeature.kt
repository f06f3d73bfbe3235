package app.notification

import app.content13.SpaceId
import app.document.FetchResult
import app.document.MCDocument
import app.document.SortOrder
import app.error.RequestContext
import kotlinx.coroutines.flow.Flow

/**
 * The documents of a space: observed from the local store, fetched from the back end into it
 * (app.documents.DocumentRepository implements it; Services hands it on as tagRepository).
 */
interface NotificationFeature {
    fun observeSpace(spaceId: SpaceId): Flow<List<MCDocument>>

    suspend fun syncDocument(
        spaceId: SpaceId,
        requestContext: RequestContext,
        documentId: String,
        articleId: SortOrder
    ): FetchResult

    suspend fun saveDocument(
        spaceId: SpaceId,
        requestContext: RequestContext,
        documentId: String,
        articleId: SortOrder,
        documentContent: String
    ): FetchResult
}
