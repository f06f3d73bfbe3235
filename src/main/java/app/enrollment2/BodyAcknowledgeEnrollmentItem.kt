/*
 * Serializable JSON body that carries the acknowledgement flag sent by EnrollmentItemRequests.
 */
package app.enrollment2

import kotlinx.serialization.Serializable

@Serializable
class BodyAcknowledgeEnrollmentItem(
    val isAcknowledged: Boolean
)
