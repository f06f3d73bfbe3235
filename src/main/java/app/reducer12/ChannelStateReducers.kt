package app.reducer12

import app.core.fn.Reducer
import app.homepage.HomepageEvent
import app.homepage.HomepageIntent
import app.homepage.HomepageLevel
import app.homepage.HomepageState
import app.homepage.NavigationState

public object ChannelStateReducers {
    /**
     * Changes state only on OnBackPressed, and only when the level is still the main one.
     */
    public val messageSentReducer: Reducer<HomepageState, HomepageIntent> = { state, intent ->
        reduceOnQueryReset(state, intent)
    }

    /**
     * Returns the state unchanged for every intent.
     */
    public val channelReadReducer: Reducer<HomepageState, HomepageIntent> = { state, intent ->
        reduceNoOp(state, intent)
    }

    /**
     * Sets navigation to OpenCreatePost on OnContributeClicked. queryReducer sets it back to Idle
     * when NavigationHandled arrives.
     */
    public val typingReducer: Reducer<HomepageState, HomepageIntent> = { state, intent ->
        reduceSetMuted(state, intent)
    }

    /**
     * Only NavigationHandled is handled here, and it only resets navigation.
     */
    public val queryReducer: Reducer<HomepageState, HomepageIntent> = { state, intent ->
        reduceSetLoading(state, intent)
    }

    // Only leaves the initial level; any other level is kept as it is.
    private fun reduceOnQueryReset(state: HomepageState, intent: HomepageIntent): HomepageState {
        return when (intent) {
            is HomepageEvent.OnBackPressed -> if (state.homepageLevel == HomepageLevel.Main) state.copy(homepageLevel = HomepageLevel.Finished(false)) else state
            else -> state
        }
    }

    private fun reduceSetMuted(state: HomepageState, intent: HomepageIntent): HomepageState {
        return when (intent) {
            is HomepageEvent.OnContributeClicked -> state.copy(navigationState = NavigationState.OpenCreatePost)
            else -> state
        }
    }

    private fun reduceSetLoading(state: HomepageState, intent: HomepageIntent): HomepageState {
        return when (intent) {
            is HomepageEvent.NavigationHandled -> state.copy(navigationState = NavigationState.Idle)
            else -> state
        }
    }

    private fun reduceNoOp(state: HomepageState, intent: HomepageIntent): HomepageState = state
}
