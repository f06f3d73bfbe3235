package app.reducers7

import app.comment.action.CommentAction
import app.comment.action.ContentDetailsState
import app.comment.action.TranslationEvent
import app.comment.action.TranslationResult
import app.core.fn.Reducer
import app.store3.Action

/**
 * The translation of each comment, keyed by comment id: Empty while it is under way, then its text
 * or its error; seeing the original or handling the error drops the entry.
 */
internal object EntryMapReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        val translations = state.commentUserTranslationState
        when (action) {
            is TranslationEvent.OnStarted -> state.copy(commentUserTranslationState = translations + (action.commentId to TranslationResult.Empty))
            is TranslationEvent.OnSucceed -> state.copy(
                commentUserTranslationState = translations + (action.commentId to TranslationResult.Data(action.translation))
            )
            is TranslationEvent.OnFailed -> state.copy(
                commentUserTranslationState = translations + (action.commentId to TranslationResult.Error(action.error))
            )
            is CommentAction.OnSeeOriginalClicked -> state.copy(commentUserTranslationState = translations - action.commentId)
            is CommentAction.OnTranslationErrorHandled -> state.copy(commentUserTranslationState = translations - action.commentId)
            else -> state
        }
    }
}
