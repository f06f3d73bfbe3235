package app.data.enrollment

import app.storage.model.DbLocalizedString
import app.storage.model.DbOptionalLocalizedString
import i9.b_2

/**
 * Enrollment row joined with its journey's title, description and overall progress.
 */
data class DbEnrollmentEntry(
    val enrollment_id: String,
    val enrollment_journey_id: String,
    val enrollment_journey_title: DbLocalizedString,
    val enrollment_journey_description: DbOptionalLocalizedString?,
    val enrollment_globalProgress: Long
) {
    /**
     * Column adapters between the stored String and the localized title and description types.
     */
    class EnrollmentEntryAdapters(
        val enrollment_journey_titleAdapter: b_2<DbLocalizedString, String>,
        val enrollment_journey_descriptionAdapter: b_2<DbOptionalLocalizedString, String>,
    )
}
