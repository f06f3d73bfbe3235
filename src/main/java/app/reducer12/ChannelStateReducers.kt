package app.reducer12

import app.core.fn.Reducer
import app.homepage.HomepageEvent
import app.homepage.HomepageIntent
import app.homepage.HomepageLevel
import app.homepage.HomepageState
import app.homepage.NavigationState

public object ChannelStateReducers {
    /**
     * Changes state only on ExpandClicked, and only when the level is still the initial one.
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
     * Sets navigation to OpenCreatePost on CreatePostClicked. queryReducer sets it back to Idle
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
            is HomepageEvent.ExpandClicked -> if (state.homepageLevel == HomepageLevel.Initial) state.copy(homepageLevel = HomepageLevel.Expanded(false)) else state
            else -> state
        }
    }

    private fun reduceSetMuted(state: HomepageState, intent: HomepageIntent): HomepageState {
        return when (intent) {
            is HomepageEvent.CreatePostClicked -> state.copy(navigationState = NavigationState.OpenCreatePost)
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
