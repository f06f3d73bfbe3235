/*
 * Converts enrollments between the domain Enrollment and two stored shapes: a full entry with the
 * journey title, description and progress, and a slim ordered row that keeps only the ids plus a
 * position. toDbEntry and toEnrollment reverse each other field by field.
 */
package app.mapper2

import app.data.enrollment.DbEnrollment
import app.data.enrollment.DbEnrollmentEntry
import app.journey.Enrollment
import app.journey.EnrollmentId
import app.journey.JourneyId
import app.localization.toDbLocalizedString
import app.localization.toDbOptionalLocalizedString
import app.localization.toLocalizedString
import app.localization.toOptionalLocalizedString

/**
 * Progress is widened from Int to Long for storage.
 */
fun Enrollment.toDbEntry(): DbEnrollmentEntry = DbEnrollmentEntry(
    enrollment_id = id.value,
    enrollment_journey_id = journeyId.value,
    enrollment_journey_title = journeyTitle.toDbLocalizedString(),
    enrollment_journey_description = journeyDescription?.toDbOptionalLocalizedString(),
    enrollment_globalProgress = globalProgress.toLong(),
)

// Positions continue from the given offset.
fun List<Enrollment>.toDbEnrollments(position: Long): List<DbEnrollment> =
    mapIndexed { index, entity ->
        DbEnrollment(
            enrollment_id = entity.id.value,
            enrollment_journey_id = entity.journeyId.value,
            position = index + position,
        )
    }

/**
 * Progress is narrowed back with toInt, which keeps only the low 32 bits of a stored value outside
 * the Int range.
 */
fun DbEnrollmentEntry.toEnrollment(): Enrollment = Enrollment(
    id = EnrollmentId(value = enrollment_id),
    journeyId = JourneyId(value = enrollment_journey_id),
    journeyTitle = enrollment_journey_title.toLocalizedString(),
    journeyDescription = enrollment_journey_description?.toOptionalLocalizedString(),
    globalProgress = enrollment_globalProgress.toInt(),
)
