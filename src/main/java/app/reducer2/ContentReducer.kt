/*
 * Seeds SpaceDetailsState from a FeedIntent.Init action by setting the organization, the space
 * identifier and the selected tab, and it always sets the Full details level. All other actions
 * pass the state through.
 */
package app.reducer2

import app.core.fn.Reducer
import app.store3.Action
import app.events.DetailsLevel
import app.events.FeedIntent
import app.events.SpaceDetailsState
import app.feed.ui2.feedTypeName

private val REDUCER: Reducer<SpaceDetailsState, Action> = ::reduceContent

fun getContentReducer(): Reducer<SpaceDetailsState, Action> {
    return REDUCER
}

private fun reduceContent(
    state: SpaceDetailsState,
    action: Action
): SpaceDetailsState {
    return when (action) {
        is FeedIntent.Init -> {
            // A null tab leaves both selectedTab and selectedNavigationId null, because the
            // navigation id is derived from the tab by feedTypeName.
            val feedTab = action.spaceTab
            state.copy(
                providedOrganizationId = action.organizationId,
                spaceIdentifier = action.spaceIdentifier,
                selectedTab = feedTab,
                selectedNavigationId = feedTab?.feedTypeName(),
                spaceDetailsLevel = DetailsLevel.Full,
            )
        }

        else -> state
    }
}
