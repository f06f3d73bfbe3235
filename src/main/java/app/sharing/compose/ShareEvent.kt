/*
 * Inputs to the share flow: two ways to start it, text edits, sign-in results, resume and cancel
 * signals, and notice that a view effect was consumed.
 */
package app.sharing.compose

import app.customer.SocialNetworkAccess
import app.customer.SocialNetworkCapability
import share.SocialNetwork

sealed class ShareEvent {
    /**
     * Starts sharing with the content already known; title, URL, image list and suggested comment
     * may each be null, but the content id may not.
     */
    data class InitWithShareableValues(val organizationId: String,
                                       val socialNetworkAccess: SocialNetworkAccess?,
                                       val socialNetworkCapability: SocialNetworkCapability,
                                       val socialNetworkData: SocialNetwork,
                                       val shareableContentId: String,
                                       val title: String?,
                                       val shareableUrl: String?,
                                       val imageUrlList: List<String>?,
                                       val suggestComment: String?
    ) : ShareEvent()

    /**
     * Starts sharing from only a content id, with the same organisation and social-network fields
     * as the event above.
     */
    data class InitWithContentId(
        val organizationId: String,
        val socialNetworkAccess: SocialNetworkAccess?,
        val socialNetworkCapability: SocialNetworkCapability,
        val socialNetworkData: SocialNetwork,
        val contentId: String,
    ) : ShareEvent()

    data class InputChanged(val inputText: String?) : ShareEvent()

    /**
     * The errorMessage defaults to null, so a successful sign-in need not pass one.
     */
    data class SignInResult(val success: Boolean, val errorMessage: String? = null) : ShareEvent()

    object Resumed : ShareEvent()

    object Cancelled : ShareEvent()

    /**
     * Carries the ShareEffect that the view has finished handling.
     */
    data class ViewEffectHandled(val viewEffect: ShareEffect) : ShareEvent()
}
