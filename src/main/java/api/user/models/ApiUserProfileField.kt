/*
 * Holds one profile field entry decoded from serialized data; every property defaults to null, so
 * keys missing from the input decode without error.
 */
package api.user.models

import app.network.error.ApiLocalizedString
import kotlinx.serialization.Serializable

@Serializable
data class ApiUserProfileField(
    val directoryId: String? = null,
    val id: String? = null,
    val order: Int? = null,
    val organizationId: String? = null,
    val title: ApiLocalizedString? = null,
    val type: ProfileFieldType? = null,
    val user: ApiUserProfile? = null,
    val userId: String? = null,
    val value: ApiLocalizedString? = null,
    val values: List<ApiLocalizedString>? = null,
) {
    companion object
}
