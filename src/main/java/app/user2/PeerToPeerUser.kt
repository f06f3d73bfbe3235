/*
 * User record returned by user queries, where organization and thumbnail may be null.
 */
package app.user2

data class PeerToPeerUser(
    val userId: String,
    val organizationId: String?,
    val fullName: String,
    val thumbnailUrl: String?,
    val canOtpCreated: Boolean
)
