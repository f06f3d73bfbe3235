/*
 * Lightweight chat user view with only the id required.
 */
package chat

data class ChatUserSimple(
    val id: String,
    val fullName: String?,
    val thumbnailURL: String?,
    val jobTitle: String?
)
