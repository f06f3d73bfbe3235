/*
 * Own enrollments map to the PARTICIPANT role, and assigned ones map to STAKEHOLDER.
 */
package app.item.map

import app.journey.EnrollmentSource
import journeys.models.EnrollmentRole as ParticipantType

fun EnrollmentSource.toParticipantType() : ParticipantType = when (this) {
    EnrollmentSource.MINE -> ParticipantType.PARTICIPANT
    EnrollmentSource.ASSIGNED -> ParticipantType.STAKEHOLDER
}
