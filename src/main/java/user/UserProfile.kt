/*
 * Immutable user profile in which names, pictures and the org chart default to null and the
 * contact and profile field lists default to empty.
 */
package user

import app.util3.LocalizedString

data class UserProfile(
    val id: String,
    val organizationId: String,
    val directoryId: String?,
    val email: String?,
    val fullName: String = "",
    val firstName: String? = null,
    val lastName: String? = null,
    val departmentName: String? = null,
    val jobTitle: String? = null,
    val localisationName: String? = null,
    val coverPictureUrl: String? = null,
    val profilePictureUrl: String? = null,
    val contactFields: List<ContactField> = emptyList(),
    val profileFields: List<ProfileField> = emptyList(),
    val organizationChart: OrganizationChart? = null
) {
    val jobTitleOrEmail = if (jobTitle != null && !jobTitle.isBlank()) jobTitle else email
}
