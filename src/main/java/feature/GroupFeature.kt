package feature

import app.error.RequestContext
import app.zalberen.ActionResult
import app.zalberen.LearnerStats
import kotlinx.coroutines.flow.Flow

/**
 * The learner statistics' use case (the learning page's statistics card): fetches the owner's
 * summary from the server into the local store, and hands on the stored one as it changes.
 */
interface GroupFeature {
    /** Fetches the learner summary for the request's organisation; the failure carries the server's error. */
    suspend fun fetch(requestContext: RequestContext): ActionResult

    /** The stored learner summary, then again on each change (never null once one is stored). */
    fun observe(): Flow<LearnerStats?>
}
