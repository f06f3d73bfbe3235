package app.sharing.compose

import app.customer.SocialNetworkCapability
import share.SocialNetwork

/**
 * The sharer's whole state on one social network: the content to share, the sign-in, the message
 * being composed and the outcome of the share; the functions of ComposeMessageStateKt move it on.
 */
data class Action(
    val organizationId: String,
    val socialNetworkData: SocialNetwork,
    val socialNetworkCapability: SocialNetworkCapability,
    val contentState: ShareableContentState,
    val signInState: SignInState,
    val availabilityState: AvailabilityState,
    val shareError: ShareError
)
