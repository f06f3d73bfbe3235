/*
 * Deep-link URL states: Found holds the URL string, Failed an error, and the others carry nothing.
 */
package app.invite.state

import app.util3.ErrorMessage

sealed class DeepLinkResult {
    object Reset : DeepLinkResult()

    object Dismissed : DeepLinkResult()

    data class Found(val deepLinkUrl: String) : DeepLinkResult()

    data class Failed(val error: ErrorMessage) : DeepLinkResult()
}
