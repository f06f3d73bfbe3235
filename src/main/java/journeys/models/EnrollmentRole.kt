/*
 * Two enrollment roles, each with a string key. ApiEnrollmentTypeSerializer replaces the default
 * enum serializer for encoding and decoding.
 */
package journeys.models

import app.content.serializers.ApiEnrollmentTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiEnrollmentTypeSerializer::class)
enum class EnrollmentRole(
    val key: String,
) {
    PARTICIPANT("participant"),
    STAKEHOLDER("stakeholder")
}
