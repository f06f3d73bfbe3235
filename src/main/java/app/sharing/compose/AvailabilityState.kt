/*
 * Says whether sharing is offered: either Disabled, or Available with the message, an optional
 * error, an optional limit and whether the count shows.
 */
package app.sharing.compose

import app.share.ShareContentError

sealed class AvailabilityState {

    object Disabled : AvailabilityState()

    data class Available(
        val message: String?,
        val messageError: ShareContentError? = null,
        val messageLimit: Int?,
        val isCountVisible: Boolean
    ) : AvailabilityState()
}
