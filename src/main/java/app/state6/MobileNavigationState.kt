/*
 * States for loading mobile navigation, where success carries a ContentRequest.
 */
package app.state6

import app.content.ContentRequest
import app.util3.ErrorMessage

/**
 * Because the class is sealed, a when over these states can be exhaustive without an else branch.
 */
sealed class MobileNavigationState : State {
    data object Idle : MobileNavigationState()
    data object OnStarted : MobileNavigationState()
    data object OnCanceled : MobileNavigationState()
    data class OnSucceed(val mobileNavigation: ContentRequest) : MobileNavigationState()
    data class OnFailed(val error: ErrorMessage) : MobileNavigationState()
}
