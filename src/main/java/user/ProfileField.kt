/*
 * Immutable profile entry with a nullable single localized value and a nullable list of values,
 * plus title, icon, editability, order and an optional linked user.
 */
package user

import app.util3.LocalizedString

data class ProfileField (
    val id: String,
    val organizationId: String,
    val userId: String,
    val type: ProfileFieldType,
    val metadataLibraryId: String?,
    val value: LocalizedString?,
    val values: List<LocalizedString>?,
    val title: LocalizedString?,
    val iconUrl: String?,
    val editable: Boolean,
    val order: Int,
    val user: UserSimple?,
)
