/*
 * Keeps a map from comment id to translation result inside PostDetailsState. Comment translation
 * events write one entry per comment, showing the original marks a stored translation as hidden,
 * and handling an error removes every failed entry that carries that error's message. Each
 * changing branch edits a mutable copy of the map and returns a copied state. Actions this reducer
 * does not handle return the same state instance.
 */
package app.state.reducers2

import app.store3.Action
import app.feed.action.CommentTranslationEvent
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.PostTranslationResult

/**
 * Handles comment translation events, showing the original comment and dropping
 * failed comment translations once their error has been handled.
 */
internal val annotationReducer: (PostDetailsState, Action) -> PostDetailsState = { state, action ->
    reduceAnnotation(state, action)
}

private fun reduceAnnotation(
    state: PostDetailsState,
    action: Action,
): PostDetailsState = when (action) {
    is CommentTranslationEvent -> {
        // One entry per comment id, and a repeated event for the same id overwrites it; OnStarted
        // stores Idle2 rather than a loading state.
        val newState = state.commentTranslationStates
            .toMutableMap()
            .apply {
                // The inner when needs no else branch because it covers OnStarted, OnSucceed and
                // OnFailed, the three CommentTranslationEvent subtypes it handles.
                this[action.commentId] = when (action) {
                    is CommentTranslationEvent.OnStarted -> PostTranslationResult.Idle2
                    is CommentTranslationEvent.OnSucceed -> PostTranslationResult.Data(action.translation)
                    is CommentTranslationEvent.OnFailed -> PostTranslationResult.Error(action.errorMessage)
                }
            }
        // toMap turns the edited copy back into a read-only map before it is stored.
        state.copy(commentTranslationStates = newState.toMap())
    }

    is PostAction.OnShowOriginalTranslationComment -> {
        val newState = state.commentTranslationStates
            .toMutableMap()
        // Only a Data entry changes. A missing id, Idle2 or Error returns the state unchanged.
        when (val currentValue = newState[action.commentId]) {
            is PostTranslationResult.Data -> {
                // copy changes only hidden, so the other fields of the stored translation are
                // carried over.
                val newAnnotation = currentValue.translation.copy(
                    hidden = true,
                )
                newState[action.commentId] = PostTranslationResult.Data(newAnnotation)
                state.copy(
                    commentTranslationStates = newState,
                )
            }

            else -> {
                state
            }
        }
    }

    is PostAction.OnErrorHandled -> {
        // Entries are matched by message, not by comment id. For example, with {1:
        // Error("timeout"), 2: Error("offline"), 3: Data} and an OnErrorHandled with "timeout",
        // only key 1 is selected.
        val commentsToReset = state.commentTranslationStates
            .filter { (_, value) ->
                value is PostTranslationResult.Error && value.errorMessage == action.errorMessage
            }.keys
        // When nothing matches, the same state instance is returned rather than a copy.
        if (commentsToReset.isEmpty()) {
            state
        } else {
            state.copy(
                commentTranslationStates = state.commentTranslationStates
                    .toMutableMap()
                    .apply {
                        // Removing the entry returns that comment to having no translation state.
                        commentsToReset.forEach { key -> remove(key) }
                    }.toMap(),
            )
        }
    }

    else -> {
        // Any other action leaves the comment translation map unchanged.
        state
    }
}
