/*
 * On FeedItemsLoaded, replaces the homepage section list with the loaded items and resets the
 * loading map to one Idle entry per item id; every other intent returns the state unchanged.
 */
package app.reducer12

import app.core.fn.Reducer
import app.homepage.FeedItemsLoaded
import app.homepage.HomepageIntent
import app.homepage.HomepageState
import app.store3.SimpleLoadingState

public object ReactionsReducer {
    public val reactionsReducer: Reducer<HomepageState, HomepageIntent> = { state, data ->
        reduceReactions(state, data)
    }

    private fun reduceReactions(state: HomepageState, data: HomepageIntent): HomepageState {
        return if (data !is FeedItemsLoaded) state else {
            // Duplicate ids collapse into one entry.
            state.copy(
                homepageSectionList = data.items,
                homepageSectionLoadingState = data.items.associate { it.id to SimpleLoadingState.Idle },
            )
        }
    }
}
