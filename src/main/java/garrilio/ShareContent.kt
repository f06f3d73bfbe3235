package garrilio

/**
 * Shares a shareable content on one social network with the user's message; the outcome is an
 * app.share.ShareResult.
 */
object ShareContent {
    data class Request(
        val organizationId: String,
        val shareableContentId: String,
        val socialNetworkId: String,
        val message: String
    )
}
