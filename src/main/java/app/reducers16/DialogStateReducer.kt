/*
 * Three reducers over the shared-communities screen state. closeReducer and openReducer move the
 * screen level from Details to Finished on a back or up press, and fromUp records which press
 * ended it. choiceReducer sets or resets the pending navigation target from click actions and
 * handled actions. Each public lambda casts its inputs and delegates to a private function, and
 * any action that function does not match returns the state unchanged.
 */
package app.reducers16

import app.core.fn.Reducer
import app.zaltatra.NavigationLevel
import app.zaltatra.PostSharedCommunitiesAction
import app.zaltatra.PostScreenAction
import app.zaltatra.PostSharedCommunitiesListState
import app.zaltatra.ScreenLevel
import kotlin.NoWhenBranchMatchedException

object DialogStateReducer {

    val closeReducer: Reducer<PostSharedCommunitiesListState, PostSharedCommunitiesAction> = { state, action ->
        close(
            state as PostSharedCommunitiesListState,
            action as PostSharedCommunitiesAction,
        )
    }
    val openReducer: Reducer<PostSharedCommunitiesListState, PostSharedCommunitiesAction> = { state, action ->
        open(
            state as PostSharedCommunitiesListState,
            action as PostSharedCommunitiesAction,
        )
    }
    val choiceReducer: Reducer<PostSharedCommunitiesListState, PostSharedCommunitiesAction> = { state, action ->
        choose(
            state as PostSharedCommunitiesListState,
            action as PostSharedCommunitiesAction,
        )
    }

    @Suppress("FunctionNaming")
    private fun close(
        state: PostSharedCommunitiesListState,
        action: PostSharedCommunitiesAction,
    ): PostSharedCommunitiesListState {
        return when (action) {
            is PostScreenAction.OnBackPressed -> {
                // A press after the screen is already Finished is ignored, so only the first press
                // decides fromUp.
                if (state.screenLevel is ScreenLevel.Finished) {
                    state
                } else {
                    // Details is the only other level handled; any other level throws
                    // NoWhenBranchMatchedException.
                    when (state.screenLevel) {
                        ScreenLevel.Details -> state.copy(screenLevel = ScreenLevel.Finished(fromUp = false))
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }

            else -> state
        }
    }

    @Suppress("FunctionNaming")
    private fun open(
        state: PostSharedCommunitiesListState,
        action: PostSharedCommunitiesAction,
    ): PostSharedCommunitiesListState {
        return when (action) {
            is PostScreenAction.OnUpPressed -> {
                if (state.screenLevel is ScreenLevel.Finished) {
                    state
                } else {
                    when (state.screenLevel) {
                        // This works like close, except that fromUp = true records that the up
                        // press ended the screen.
                        ScreenLevel.Details -> state.copy(screenLevel = ScreenLevel.Finished(fromUp = true))
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }

            else -> state
        }
    }

    @Suppress("FunctionNaming")
    private fun choose(
        state: PostSharedCommunitiesListState,
        action: PostSharedCommunitiesAction,
    ): PostSharedCommunitiesListState {
        return when (action) {
            is PostScreenAction.OnSpaceClicked -> {
                // A space or user click stores its id as the target, and a later click overwrites
                // any target still pending.
                state.copy(navigationLevel = NavigationLevel.Space(spaceId = action.spaceId))
            }

            is PostScreenAction.OnUserClicked -> {
                state.copy(navigationLevel = NavigationLevel.User(userId = action.userId))
            }

            is PostScreenAction.OnShowUserHandled,
                is PostScreenAction.OnShowSpaceHandled,
            -> {
                // Either handled action resets the target to Idle, whichever kind of target was
                // pending.
                state.copy(navigationLevel = NavigationLevel.Idle)
            }

            else -> state
        }
    }
}
