package app.community4

import app.community.select.UiCommunity
import app.util3.ErrorMessage

/**
 * Represents what the communities list view should display:
 * - loading: a loader
 * - data: the list of communities
 * - error: an error screen
 */
internal sealed class CommunitiesState {
    /**
     * Idle is the state before any load has started; the list above does not cover it.
     */
    object Idle : CommunitiesState()

    object Loading : CommunitiesState()

    data class Data(val communities: List<UiCommunity>) : CommunitiesState()

    data class Error(val error: ErrorMessage) : CommunitiesState()
}
