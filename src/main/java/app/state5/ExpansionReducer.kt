/*
 * On PlayerEvent.Error, flips infoState between EXPANDED and COLLAPSED, and passes every other
 * action through unchanged.
 */
package app.state5

import app.core.fn.Reducer
import app.player.state.Action
import app.player.state.ExpansionState
import app.player.state.PlayerEvent
import app.player.state.VideoDetailsState

object ExpansionReducer {
    val reducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            is PlayerEvent.Error ->
                state.copy(
                    infoState =
                        state.infoState.let { infoState ->
                            when (infoState) {
                                // A null infoState is treated as collapsed, so the first Error
                                // sets it to EXPANDED.
                                null -> ExpansionState.EXPANDED
                                // Only EXPANDED collapses; COLLAPSED and any other value fall to
                                // the else branch and become EXPANDED.
                                ExpansionState.EXPANDED -> ExpansionState.COLLAPSED
                                else -> ExpansionState.EXPANDED
                            }
                        },
                )
            else -> state
        }
    }
}
