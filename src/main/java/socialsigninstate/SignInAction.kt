package socialsigninstate

import android.net.Uri
import share.SocialNetwork

/**
 * What the sign-in screens send to socialsignin.ContentDetailsPresenter.
 */
sealed class SignInAction {
    /** Starts the sign-in to [socialNetwork] for the organisation; ignored once a sign-in has started. */
    data class Start(val organizationId: String, val socialNetwork: SocialNetwork) : SignInAction()

    /** Back or up: the user leaves the sign-in. */
    object Back : SignInAction()

    /** The web view reached a page of the back end's host: the network's answer to the authorize page. */
    data class PageLoaded(val uri: Uri) : SignInAction()
}
