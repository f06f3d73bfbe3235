/*
 * Holds one enrollment row: its id, journey id and sort position.
 */
package app.data.enrollment

data class DbEnrollment(
    val enrollment_id: String,
    val enrollment_journey_id: String,
    val position: Long
)
