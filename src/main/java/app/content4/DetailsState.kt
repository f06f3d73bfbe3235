/*
 * Lifecycle states of the details screen: not yet initialized, showing a screen state with its
 * navigation state, or finished, holding three private flags.
 */
package app.content4

import app.content4.FeedAction as NavigationState

internal sealed class DetailsState {
    data object NotInitialized : DetailsState()

    data class Details(val screenState: ScreenState, val navigationState: NavigationState) : DetailsState()

    data class Finished(
        private val fromApp: Boolean,
        private val fromUp: Boolean,
        private val fromNotification: Boolean
    ) : DetailsState()
}
