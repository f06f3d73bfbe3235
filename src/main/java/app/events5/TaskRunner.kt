/*
 * Contract for a suspending fetch of events by ID within a request context.
 */
package app.events5

import app.error.RequestContext

interface TaskRunner {
    suspend fun execute(
        requestContext: RequestContext,
        ids: List<String>,
    ) : FetchEventsResult
}
