package alerts

import app.content12.Content

/** Where the alert section is to go: nowhere, or to the alert that was tapped. */
sealed class NavigationState {
    data object Idle : NavigationState()

    data class Clicked(val alert: Content) : NavigationState()
}
