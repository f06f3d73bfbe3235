/*
 * Maps each enrollment source to the stored journey type of the same name.
 */
package app.mapper2

import app.journey.EnrollmentSource
import app.storage.journeys.DbJourneyType

fun EnrollmentSource.toJourneyType(): DbJourneyType = when (this) {
    EnrollmentSource.MINE -> DbJourneyType.MINE
    EnrollmentSource.ASSIGNED -> DbJourneyType.ASSIGNED
}
