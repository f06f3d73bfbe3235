/*
 * Turns feed intents into navigation changes on SpaceDetailsState: opening the contribute, about
 * or filter screen, and going back to Idle once navigation is handled. The private function
 * returns null to mean no change, and communityReducer turns that null back into the state it
 * received.
 */
package app.reducer2

import app.core.fn.Reducer
import app.store3.Action
import app.events.NavigationLevel
import app.events.FeedIntent
import app.events.SpaceDetailsState
import app.content13.RenderingType

val communityReducer: Reducer<SpaceDetailsState, Action> = { state: SpaceDetailsState, action: Action ->
    state.reduceCommunity(action) ?: state
}

private fun SpaceDetailsState.reduceCommunity(action: Action): SpaceDetailsState? {
    return when (action) {
        is FeedIntent -> {
            when (action) {
                is FeedIntent.OnContributeClicked -> {
                    // Without a loaded space the click does nothing: let yields null and the
                    // reducer keeps the state.
                    space?.let {
                        copy(
                            internalNavigationLevel = NavigationLevel.Contribute
                        )
                    }
                }

                FeedIntent.OnNavigationHandled -> {
                    copy(
                        internalNavigationLevel = NavigationLevel.Idle
                    )
                }

                FeedIntent.OnAboutClicked -> {
                    space?.let {
                        copy(
                            internalNavigationLevel = NavigationLevel.About
                        )
                    }
                }

                FeedIntent.OpenFilter -> {
                    space?.let {
                        // The filter picker opens only for spaces rendered as COMMUNITY; any other
                        // rendering type leaves navigation as it is.
                        if (it.renderingType == RenderingType.COMMUNITY) {
                            copy(
                                internalNavigationLevel = NavigationLevel.PickFilter
                            )
                        } else null
                    }
                }

                else -> {
                    this
                }
            }
        }

        else -> this
    }

}
