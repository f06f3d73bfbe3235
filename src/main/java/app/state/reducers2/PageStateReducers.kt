package app.state.reducers2

import app.store3.Action
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.PostTranslationEvent
import app.feed.action.PostTranslationState

/*
 * Reducers for the post translation state of PostDetailsState:
 *
 * - stateReducer - Handles translation events such as started, canceled, failed and succeeded.
 * - resetReducer - Resets the translation once its error has been handled.
 * - dataReducer - Clears the translation or switches back to the original post.
 */

/**
 * Reducer for handling translation state changes.
 */
internal val stateReducer: (PostDetailsState, Action) -> PostDetailsState = { state, action ->
    reduceState(state, action)
}

/**
 * Reducer for resetting the translation when its error has been handled.
 */
internal val resetReducer: (PostDetailsState, Action) -> PostDetailsState = { state, action ->
    reduceReset(state, action)
}

/**
 * Reducer for clearing the translation or showing the original post.
 */
internal val dataReducer: (PostDetailsState, Action) -> PostDetailsState = { state, action ->
    reduceData(state, action)
}

private fun reduceData(
    state: PostDetailsState,
    action: Action,
): PostDetailsState = when (action) {
    is PostAction.OnClearTranslation -> {
        state.copy(postTranslationState = PostTranslationState.Idle)
    }

    is PostAction.OnShowOriginalPost -> {
        // Only a Success keeps its content with showOriginal set to true; Idle, Loading or Error
        // all become Idle.
        if (state.postTranslationState is PostTranslationState.Success) {
            // Keeps the translated content but shows the original post.
            state.copy(
                postTranslationState = (state.postTranslationState as PostTranslationState.Success)
                    .copy(showOriginal = true),
            )
        } else {
            state.copy(postTranslationState = PostTranslationState.Idle)
        }
    }

    else -> {
        state
    }
}

private fun reduceReset(
    state: PostDetailsState,
    action: Action,
): PostDetailsState = when {
    // The reset fires only when the stored error message equals the handled one, so an older error
    // does not clear a newer one.
    action is PostAction.OnErrorHandled &&
        (state.postTranslationState as? PostTranslationState.Error)
            ?.errorMessage == action.errorMessage ->
        state.copy(postTranslationState = PostTranslationState.Idle)

    else -> state
}

/**
 * Started and Canceled set shouldNotAllowTranslationOverride to true, while Failed and Succeeded
 * set it back to false.
 */
private fun reduceState(
    state: PostDetailsState,
    action: Action,
): PostDetailsState = when (action) {
    is PostTranslationEvent -> when (action) {
        is PostTranslationEvent.OnStarted -> {
            state.copy(
                postTranslationState = PostTranslationState.Loading(locale = action.locale),
                shouldNotAllowTranslationOverride = true,
            )
        }

        // A cancel drops any loading locale and returns to Idle, so a later Success needs a fresh
        // Started before it.
        PostTranslationEvent.OnCanceled -> {
            state.copy(
                postTranslationState = PostTranslationState.Idle,
                shouldNotAllowTranslationOverride = true,
            )
        }

        is PostTranslationEvent.OnFailed -> {
            state.copy(
                postTranslationState = PostTranslationState.Error(
                    locale = action.locale,
                    errorMessage = action.message,
                ),
                shouldNotAllowTranslationOverride = false,
            )
        }

        is PostTranslationEvent.OnSucceed -> {
            // A new success always shows the translation, even if the user had switched to the
            // original before.
            state.copy(
                postTranslationState = PostTranslationState.Success(
                    showOriginal = false,
                    postTranslation = action.postTranslation,
                ),
                shouldNotAllowTranslationOverride = false,
            )
        }
    }

    else -> {
        state
    }
}
