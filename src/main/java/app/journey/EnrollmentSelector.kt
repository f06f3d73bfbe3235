/*
 * Selects one enrollment either by its own id or by journey id.
 */
package app.journey

sealed class EnrollmentSelector {
    data class ById(val id: EnrollmentId) : EnrollmentSelector()

    data class ByJourney(val id: JourneyId) : EnrollmentSelector()
}
