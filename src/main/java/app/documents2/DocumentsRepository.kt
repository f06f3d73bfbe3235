package app.documents2

import app.content13.SpaceId
import app.document.SortOrder
import app.error.RequestContext

/** The back end's documents of a space, one page from the cursor, in the given order. */
interface DocumentsRepository {
    suspend fun fetchDocuments(
        spaceId: SpaceId,
        requestContext: RequestContext,
        cursor: String,
        sort: SortOrder,
        q: String?,
    ): DocumentsResult
}
