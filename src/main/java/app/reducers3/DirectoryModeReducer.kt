package app.reducers3

import app.core.fn.Reducer
import app.home.Action
import app.home.HomeEvent
import app.home.HomeState
import app.home.ScreenLevel
import app.customer.AppSection

/**
 * Moves between screen levels on back presses and directory sub-screen openings.
 */
object DirectoryModeReducer {
    val reducer = Reducer<HomeState, Action> { state, action ->
        reduceDirectoryMode(state, action)
    }

    private fun reduceDirectoryMode(state: HomeState, action: Action): HomeState {
        if (action == HomeEvent.OnBackPressed)
            // Back steps a second level back to root, steps root to first level, and leaves
            // first level unchanged.
            return when (state.level) {
                ScreenLevel.FirstLevel -> state
                ScreenLevel.RootLevel -> state.copy(
                    level = ScreenLevel.FirstLevel,
                )

                is ScreenLevel.Second -> state.copy(
                    level = ScreenLevel.RootLevel,
                )
            }
        // These events are matched explicitly but still return the state unchanged.
        if (action == HomeEvent.OnRefresh || action == HomeEvent.OnCloseSearch || action == HomeEvent.OnForceLogout)
            return state
        // Only the directories section opens a second level; sub-screens of other sections change
        // nothing here.
        if (action is HomeEvent.OnFeatureSubScreenOpened && action.featureModule == AppSection.APP_DIRECTORIES)
            return state.copy(
                level = ScreenLevel.Second(
                    feature = action.featureModule,
                    toolbarUpIcon = action.toolbarUpIcon,
                    toolbarTitle = action.toolbarTitle,
                )
            )

        return state
    }

}
