package app.state.reducers2

import app.core.fn.Reducer
import app.feed.action.CommentHidingState
import app.feed.action.HideCommentAction
import app.feed.action.PostAction
import app.store3.RequestState
import app.store3.SimpleLoadingState

fun getCommentHidingUpsertReducer(): Reducer = upsertReducer

/**
 * Upserts the hiding state per commentId; the requested newValue is stored in all three request
 * states, so shouldHide shows the target value even while loading or failed.
 */
private val upsertReducer: Reducer = reduce@{ state, action ->
    val result = if (action is HideCommentAction) {
        when (action.action) {
            RequestState.Loading -> {
                state.copy(
                    commentHidingStates = state.commentHidingStates +
                            mapOf(
                                action.commentId to CommentHidingState(
                                    commentId = action.commentId,
                                    shouldHide = action.newValue,
                                    state = SimpleLoadingState.Loading
                                )
                            )
                )
            }

            // Idle still keeps the entry, so the requested hide value stays readable after the
            // request finishes.
            RequestState.Idle -> {
                state.copy(
                    commentHidingStates = state.commentHidingStates +
                            mapOf(
                                action.commentId to CommentHidingState(
                                    commentId = action.commentId,
                                    state = SimpleLoadingState.Idle,
                                    shouldHide = action.newValue
                                )
                            )
                )
            }

            is RequestState.Error -> {
                state.copy(
                    commentHidingStates = state.commentHidingStates +
                            mapOf(
                                action.commentId to CommentHidingState(
                                    commentId = action.commentId,
                                    state = SimpleLoadingState.Error(action.action.error),
                                    shouldHide = action.newValue
                                )
                            )
                )
            }
        }
    } else {
        state
    }
    return@reduce result
}

fun getCommentHidingRemoveReducer(): Reducer = removeReducer

/**
 * Drops the first hiding entry whose error message matches the handled one; entries with a
 * different message, or in Loading or Idle, stay.
 */
private val removeReducer: Reducer = reduce@{ state, action ->
    val result = if (action is PostAction.OnErrorHandled) {
        val errorEntry = state.commentHidingStates.values.find { item ->
            val currentState = item.state as? SimpleLoadingState.Error

            currentState != null && currentState.errorMessage == action.errorMessage
        }

        if (errorEntry != null) {
            val newMap = state.commentHidingStates.toMutableMap()
            // Removal is by the entry's commentId, which the upsert reducer keeps equal to the map
            // key.
            newMap.remove(errorEntry.commentId)

            state.copy(
                commentHidingStates = newMap.toMap()
            )
        } else {
            state
        }
    } else {
        state
    }
    return@reduce result
}
