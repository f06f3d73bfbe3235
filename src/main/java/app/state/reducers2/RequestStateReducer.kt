/*
 * Tracks the hide or unhide request of each comment in commentHidingStates, keyed by commentId.
 * The upsert reducer maps the three ResultState cases of a HideCommentAction to Loading, Idle or
 * Error. The remove reducer drops a failed entry after a PostAction.OnErrorHandled carries the
 * same error message. Both reducers build a new map and do not modify the one held by the old
 * state.
 */
package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.feed.action.PostDetailsState
import app.feed.action.CommentHidingState
import app.feed.action.HideCommentAction
import app.feed.action.PostAction
import app.store3.ResultState
import app.store3.SimpleLoadingState

internal fun getCommentHidingUpsertReducer(): Reducer<PostDetailsState, Action> = upsertReducer

/**
 * Upserts the hiding state per commentId; the requested newValue is stored in all three request
 * states, so newHidingState shows the target value even while loading or failed.
 */
private val upsertReducer: Reducer<PostDetailsState, Action> = reduce@{ state, action ->
    val result = if (action is HideCommentAction) {
        // Adding a one-entry map replaces any existing entry for the same comment. For example,
        // Pending followed by Failed for comment 5 leaves a single entry for 5, in the Error
        // state.
        when (action.action) {
            ResultState.Pending -> {
                state.copy(
                    commentHidingStates = state.commentHidingStates +
                            mapOf(
                                action.commentId to CommentHidingState(
                                    commentId = action.commentId,
                                    newHidingState = action.newValue,
                                    state = SimpleLoadingState.Loading
                                )
                            )
                )
            }

            // Unstarted keeps the entry with an Idle state instead of removing it, so the target
            // newHidingState can still be read.
            ResultState.Unstarted -> {
                state.copy(
                    commentHidingStates = state.commentHidingStates +
                            mapOf(
                                action.commentId to CommentHidingState(
                                    commentId = action.commentId,
                                    state = SimpleLoadingState.Idle,
                                    newHidingState = action.newValue
                                )
                            )
                )
            }

            is ResultState.Failed -> {
                state.copy(
                    commentHidingStates = state.commentHidingStates +
                            mapOf(
                                action.commentId to CommentHidingState(
                                    commentId = action.commentId,
                                    state = SimpleLoadingState.Error(action.action.error),
                                    newHidingState = action.newValue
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

internal fun getCommentHidingRemoveReducer(): Reducer<PostDetailsState, Action> = removeReducer

private val removeReducer: Reducer<PostDetailsState, Action> = reduce@{ state, action ->
    val result = if (action is PostAction.OnErrorHandled) {
        // This finds the first entry whose Error message equals the handled one. Entries that are
        // loading or idle never match.
        val errorEntry = state.commentHidingStates.values.find { item ->
            val currentState = item.state as? SimpleLoadingState.Error

            currentState != null && currentState.errorMessage == action.errorMessage
        }

        if (errorEntry != null) {
            val newMap = state.commentHidingStates.toMutableMap()
            // The map is keyed by commentId, the same id stored in each CommentHidingState. Only
            // this one entry is removed, even if other comments failed with the same message.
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
