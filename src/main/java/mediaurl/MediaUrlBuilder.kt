package mediaurl

/**
 * Builds the permalink of a stored media file, or null when none can be built.
 */
interface MediaUrlBuilder {
    fun getPermalink(filePath: String?): String?
}
