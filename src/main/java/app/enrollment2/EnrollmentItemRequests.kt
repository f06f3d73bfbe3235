/*
 * Builds the V2 DeleteRequest that carries an enrollment item's acknowledgement flag as a JSON
 * body, encoded with the default kotlinx Json settings. The item is addressed by organization,
 * journey, enrollment and item IDs nested in the path.
 */
package app.enrollment2

import api.client.ApiVersion
import api.client.Request
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object EnrollmentItemRequests {
    fun enrollmentItemRequest(
        organizationId: String,
        journeyId: String,
        enrollmentId: String,
        enrollmentItemId: String,
        isAcknowledged: Boolean
    ): Request {
        return Request.DeleteRequest(
            version = ApiVersion.V2,
            path = "organizations/${organizationId}/journeys/$journeyId/enrollments/$enrollmentId/items/$enrollmentItemId",
            body = Json.encodeToString(BodyAcknowledgeEnrollmentItem(isAcknowledged)),
        )
    }
}
