package app.result6

import app.content12.Content
import app.error.RequestContext
import kotlinx.coroutines.flow.Flow

/**
 * The alerts of the homepage's alert section: those stored for a content type, and their sync with
 * the back end. [alert.repository.AlertRepositoryImpl] is the one the program builds.
 */
interface AlertUseCases {
    /** The stored alerts of [contentTypeId], again each time they change. */
    fun alertsFor(contentTypeId: String): Flow<List<Content>>

    /** Fetches the alerts of [contentTypeId] for the organisation of [requestContext] and stores them. */
    suspend fun syncAlerts(requestContext: RequestContext, contentTypeId: String): SyncResult2
}
