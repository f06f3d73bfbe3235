package valdenor

import app.branerio.FeedOrdering
import app.buttons.ContributeButton
import app.buttons.RefreshButton
import app.topbar.TopAppBarState
import app.ui.error.UiGeneric
import ui.snackbar.UiSnackbar

/**
 * What the personal feed screen shows: its top bar, its contribute button and the feed's ordering,
 * with the feed loaded (refreshing or not, with an error snackbar and a new-posts button), empty,
 * failed, or still loading.
 */
sealed class ValdeNorState {
    abstract val topAppBarState: TopAppBarState
    abstract val banner: ContributeButton?
    abstract val ordering: FeedOrdering

    data class Loaded(
        override val topAppBarState: TopAppBarState,
        override val banner: ContributeButton?,
        override val ordering: FeedOrdering,
        val isRefreshing: Boolean,
        val snackbar: UiSnackbar?,
        val contentBanner: RefreshButton?,
    ) : ValdeNorState()

    data class Empty(
        override val topAppBarState: TopAppBarState,
        override val banner: ContributeButton?,
        override val ordering: FeedOrdering,
        val uiGeneric: UiGeneric,
    ) : ValdeNorState()

    data class Error(
        override val topAppBarState: TopAppBarState,
        override val banner: ContributeButton?,
        override val ordering: FeedOrdering,
        val uiGeneric: UiGeneric,
    ) : ValdeNorState()

    data class Loading(
        override val topAppBarState: TopAppBarState,
        override val banner: ContributeButton?,
        override val ordering: FeedOrdering,
    ) : ValdeNorState()
}
