/*
 * Immutable attachment record; only the image and asset links default to null.
 */
package chat

data class ChatAttachment(
    val title: String?,
    val imageUrl: String? = null,
    val assetUrl: String? = null,
    val mimeType: String?,
    val type: String?
)
