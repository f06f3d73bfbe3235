/*
 * Models the container that content can belong to as four sealed variants sharing an id, name,
 * slug and optional thumbnail.
 */
package app.content13

sealed class ContentParent {
    /**
     * Each variant narrows id to its own Identified type, so a Space can only hold a SpaceId.
     */
    abstract val id: Identified
    abstract val name : String
    abstract val slug : String
    /**
     * Null when the parent has no thumbnail.
     */
    abstract val thumbnail : String?

    data class Community(
        override val id: CommunityId,
        override val name: String,
        override val slug: String,
        override val thumbnail: String?,
        val visibility: Visibility?
    ) : ContentParent()

    data class SiteParent(
        override val id: SiteParentId,
        override val name: String,
        override val slug: String,
        override val thumbnail: String?
    ) : ContentParent()

    /**
     * Only Space and Community also carry a nullable Visibility.
     */
    data class Space(
        override val id: SpaceId,
        override val name: String,
        override val slug: String,
        override val thumbnail: String?,
        val visibility: Visibility?
    ) : ContentParent()

    data class VideoGallery(
        override val id: VideoGalleryId,
        override val name:String,
        override val slug: String,
        override val thumbnail: String?
    ) : ContentParent()
}
