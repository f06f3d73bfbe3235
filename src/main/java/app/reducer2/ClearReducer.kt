/*
 * Copies the URL from any HomePageUrlEvent into spaceHomePagePixelPerfectUrl, replacing the
 * previous value even when it is identical. Every other action leaves the state object unchanged.
 */
package app.reducer2

import app.core.fn.Reducer
import app.store3.Action
import app.events.HomePageUrlEvent
import app.events.SpaceDetailsState

private val REDUCER: Reducer<SpaceDetailsState, Action> = ::reduceClear

fun getHomePageUrlReducer(): Reducer<SpaceDetailsState, Action> {
    return REDUCER
}

private fun reduceClear(
    state: SpaceDetailsState,
    action: Action
): SpaceDetailsState {
    return when (action) {
        is HomePageUrlEvent -> {
            state.copy(
                spaceHomePagePixelPerfectUrl = action.homePageUrl,
            )
        }

        else -> state
    }
}
