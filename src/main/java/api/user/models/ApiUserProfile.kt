/*
 * Serializable user profile holding field lists, a relation and plain string properties; every
 * property defaults to null, so input missing any key still decodes.
 */
package api.user.models

import kotlinx.serialization.Serializable

/**
 * Both field lists may be null and may also contain null elements, so callers must check at both
 * levels.
 */
@Serializable
data class ApiUserProfile(
    val contactFields: List<ApiUserContactField?>? = null,
    val profileFields: List<ApiUserProfileField?>? = null,
    val organizationChart: ApiUserRelation? = null,
    val coverPictureUrl: String? = null,
    val directoryId: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val fullName: String? = null,
    val id: String? = null,
    val jobTitle: String? = null,
    val locationName: String? = null,
    val organizationId: String? = null,
    val profilePictureUrl: String? = null,
)
