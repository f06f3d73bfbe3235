/*
 * Holds a user's id and full name, plus an optional organization, second line and picture URL.
 */
package user

data class UiUserSimple(
    val id: String,
    val organizationId: String?,
    val fullName: String,
    val secondLine: String?,
    val profilePictureUrl: String?,
)
