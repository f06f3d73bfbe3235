/*
 * One-shot view effects for sharing: a request to sign in to a social network, a signal to clear
 * errors, or a first-in-first-out queue of errors.
 */
package app.sharing.compose

import share.SocialNetwork
import app.util3.ErrorMessage
import java.util.LinkedList

sealed class ShareEffect {
    data class SignInToSocialNetwork(val socialNetworkData: SocialNetwork) : ShareEffect()

    object ClearErrors : ShareEffect()

    data class Error(private val _errorMessages: LinkedList<ErrorMessage>) : ShareEffect() {
        //        show errors one by one
        val errors: List<ErrorMessage> = _errorMessages
        /**
         * Null when the queue is empty; peek reads the head without removing it.
         */
        val firstError: ErrorMessage?
            get() = _errorMessages.peek()
    }
}
