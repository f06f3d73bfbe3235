package app.enrollment2

import journeys.models.EnrollmentRole

/**
 * The filter of the my-journeys request; a null recipient type leaves it out of the query.
 */
data class JourneyQueryFilter(
    val recipientType: EnrollmentRole?
)
