package blocklist

import app.error.RequestContext
import app.error.Session

/**
 * Fetches a page of the personal feed's block list; a null cursor asks for the first page.
 */
interface BlockListRepository {
    suspend fun fetchBlockList(session: Session, requestContext: RequestContext, cursor: String?): BlockListResult
}
