/*
 * Holds an enrollment joined with its journey's localized title, optional description and overall
 * progress value.
 */
package app.data.enrollment

import app.storage.model.DbLocalizedString
import app.storage.model.DbOptionalLocalizedString
import app.cash.sqldelight.ColumnAdapter

data class DbEnrollmentEntry(
    val enrollment_id: String,
    val enrollment_journey_id: String,
    val enrollment_journey_title: DbLocalizedString,
    val enrollment_journey_description: DbOptionalLocalizedString?,
    val enrollment_globalProgress: Long
) {
    /**
     * Title and description are stored as string columns, and these SQLDelight adapters convert
     * them to and from the localized types.
     */
    class EnrollmentEntryAdapters(
        val enrollment_journey_titleAdapter: ColumnAdapter<DbLocalizedString, String>,
        val enrollment_journey_descriptionAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
    )
}
