/*
 * Holds thumbnail settings; an image counts only when the feature is enabled and the URL is
 * non-blank.
 */
package app.content

data class ContentDetailsThumbnailData(
    val isFeaturedImageEnabled: Boolean,
    val url: String?
) {

    fun hasImage(): Boolean {
        return isFeaturedImageEnabled && !url.isNullOrBlank()
    }

}
