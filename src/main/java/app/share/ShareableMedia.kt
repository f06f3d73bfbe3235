/*
 * A media entry holding an optional url, type and image url.
 */
package app.share

data class ShareableMedia(
    val url: String?,
    val type: String?,
    val imageUrl: String?
)
