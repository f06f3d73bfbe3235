package app.content13

/**
 * What the signed-in user may do in a space (the space's myPermissions), one flag each.
 */
data class CommunityRules(
    val canContribute: Boolean,
    val canRequestMembership: Boolean,
    val canSubscribe: Boolean,
    val canMarkRelevant: Boolean,
    val canPin: Boolean,
    val canReadDescription: Boolean,
    val canReadPosts: Boolean,
) {
    /** Whether the space's posts may be loaded for the user: the feed and list middlewares ask it. */
    fun canPost(): Boolean = canReadPosts
}
