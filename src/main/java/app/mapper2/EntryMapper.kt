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
 * Progress is stored as Long; toEnrollment narrows it back with toInt(), which keeps only the low
 * 32 bits of a value beyond the Int range.
 */
fun Enrollment.toDbEntry(): DbEnrollmentEntry = DbEnrollmentEntry(
    enrollmentId = id.value,
    enrollmentJourneyId = journeyId.value,
    enrollmentJourneyTitle = journeyTitle.toDbLocalizedString(),
    enrollmentJourneyDescription = journeyDescription?.toDbOptionalLocalizedString(),
    globalProgress = globalProgress.toLong(),
)

// Positions continue from the given offset.
fun List<Enrollment>.toDbEnrollments(position: Long): List<DbEnrollment> =
    mapIndexed { index, entity ->
        DbEnrollment(
            enrollmentId = entity.id.value,
            enrollmentJourneyId = entity.journeyId.value,
            position = index + position,
        )
    }

/**
 * Inverse of toDbEntry.
 */
fun DbEnrollmentEntry.toEnrollment(): Enrollment = Enrollment(
    id = EnrollmentId(value = enrollmentId),
    journeyId = JourneyId(value = enrollmentJourneyId),
    journeyTitle = enrollmentJourneyTitle.toLocalizedString(),
    journeyDescription = enrollmentJourneyDescription?.toOptionalLocalizedString(),
    globalProgress = globalProgress.toInt(),
)
