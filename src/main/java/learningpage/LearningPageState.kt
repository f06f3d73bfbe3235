package learningpage

import app.topbar.TopAppBarState

/**
 * What the learning page shows: its top bar over the sections, which wait for the signed-in owner
 * (Loading) and are then shown (Loaded, refreshing while a pull-to-refresh runs), or the page has
 * finished and its host closes.
 */
sealed class LearningPageState {
    abstract val topAppBarState: TopAppBarState

    data class Loading(override val topAppBarState: TopAppBarState) : LearningPageState()

    data class Loaded(
        override val topAppBarState: TopAppBarState,
        val isRefreshing: Boolean,
    ) : LearningPageState()

    data class Finished(override val topAppBarState: TopAppBarState) : LearningPageState()
}
