package app.journey

/**
 * The id of one enrollment in a journey, as the back end and the deep links give it.
 */
data class EnrollmentId(val value: String)
