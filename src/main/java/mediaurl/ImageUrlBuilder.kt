package mediaurl

/**
 * Builds the URL of a user's profile picture, or null when none can be built.
 */
interface ImageUrlBuilder {
    fun getProfilePictureUrl(imageId: String?): String?
}
