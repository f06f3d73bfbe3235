/*
 * Holds nullable journey and enrollment ID lists for filtering enrollments; neither has a default,
 * so callers pass both.
 */
package app.enrollment2

data class ApiEnrollmentQueryFilter(
    val journeyIds: List<String>?,
    val enrollmentIds: List<String>?
)
