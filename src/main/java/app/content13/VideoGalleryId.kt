/*
 * Wraps a String as the Identified id for ContentParent.VideoGallery.
 */
package app.content13

data class VideoGalleryId (
    override val id: String
) : Identified
