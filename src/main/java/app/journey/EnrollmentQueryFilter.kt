/*
 * Criteria for querying enrollments; journeyIds has no default and must be passed.
 */
package app.journey

data class EnrollmentQueryFilter(
    val journeyIds: List<JourneyId>?,
    val enrollmentIds: List<EnrollmentId>? = null,
    val sort: EnrollmentSort? = null,
)
