/*
 * On DismissEffect, replaces the whole GardeLorState with a default instance, dropping query,
 * results and loading states. Other actions pass through unchanged.
 */
package app.search.reducers

import app.core.fn.Reducer
import app.store3.Action
import app.auth3.GardeLorEffect
import app.auth3.GardeLorState

object ResetReducer {

    val reducer =
        Reducer<GardeLorState, Action> { state, action ->
            when (action) {
                is GardeLorEffect.DismissEffect -> {
                    GardeLorState()
                }
                else -> state
            }
        }

}
