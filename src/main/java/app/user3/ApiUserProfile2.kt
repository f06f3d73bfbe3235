package app.user3

import com.calvinor.android.features.user.directory.data.model.DbContactField
import com.calvinor.android.features.user.directory.data.model.DbOrganizationChart
import com.calvinor.android.features.user.directory.data.model.DbProfileField
import com.squareup.sqldelight.ColumnAdapter

/**
 * One stored directory profile (dbUserProfile), its fields in the table's column order, as
 * UserProfileQueriesImpl.latestDisplayed builds it and ContactMappers.toUserProfile reads it.
 */
data class ApiUserProfile2(
    val id: String,
    val organizationId: String,
    val email: String?,
    val fullName: String?,
    val firstName: String?,
    val lastName: String?,
    val departmentName: String?,
    val jobTitle: String?,
    val localisationName: String?,
    val coverPictureUrl: String?,
    val profilePictureUrl: String?,
    val contactFields: List<DbContactField>?,
    val profileFields: List<DbProfileField>?,
    val organizationChart: DbOrganizationChart?,
    val directoryId: String?,
) {
    /**
     * The adapters of the three columns stored as JSON text.
     */
    class ApiUserProfileAdapters(
        val contact_fieldsAdapter: ColumnAdapter<List<DbContactField>, String>,
        val profile_fieldsAdapter: ColumnAdapter<List<DbProfileField>, String>,
        val organization_chartAdapter: ColumnAdapter<DbOrganizationChart, String>,
    )
}
