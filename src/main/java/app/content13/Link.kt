/*
 * Link preview where only the URL is required; other fields may be null.
 */
package app.content13

import app.image2.ImageData

data class Link(
    val title: String?,
    val description: String?,
    val url: String,
    val image: ImageData?,
    val videoId: String?
)
