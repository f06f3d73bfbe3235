package app.user3

/**
 * A user as the stored rows keep the author of a post share, comment or content (dbUserSimple):
 * the id and the organisation are always present.
 */
data class Author(
    val id: String,
    val organizationId: String,
    val email: String?,
    val fullName: String?,
    val firstName: String?,
    val lastName: String?,
    val picture: String?,
)
