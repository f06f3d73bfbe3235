/*
 * Sends batches of stored analytics events to the server, one suspend call per event kind, each
 * giving its own result type.
 */
package analytics

import com.calvinor.android.analytics.domain.CalviNorResult
import com.calvinor.android.analytics.domain.CoveoResult
import com.calvinor.android.analytics.domain.PlayResult
import com.calvinor.android.http.model.request.CalviNorEventRequest
import com.calvinor.android.http.model.request.CoveoEventRequest
import com.calvinor.android.http.model.request.PlayEventRequest

/** Uploads recorded analytics events to the server. */
interface AnalyticRemoteDataSource {
    /**
     * Addressed by the organisation id.
     */
    suspend fun postCoveoEvents(organizationId: String, requests: List<CoveoEventRequest>): CoveoResult

    /**
     * Also addressed by the organisation id.
     */
    suspend fun postCalviNorEvents(organizationId: String, requests: List<CalviNorEventRequest>): CalviNorResult

    /**
     * Posted to the given analytics URL rather than by organisation.
     */
    suspend fun postPlayEvents(analyticsUrl: String, requests: List<PlayEventRequest>): PlayResult
}
