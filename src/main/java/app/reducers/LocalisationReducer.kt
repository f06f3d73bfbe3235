package app.reducers

import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.ContentTranslationState
import app.core.fn.Reducer
import app.store3.Action

/** The language that the user asked the content in, offered to the content's page (InputDataMiddleware sends it there). */
internal object LocalisationReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            is ContentDetailsCommand.OnTranslateClicked -> state.copy(
                contentTranslationSet = action.locale,
                contentTranslationState = ContentTranslationState.Translatable,
            )
            ContentDetailsCommand.OnTranslateCancelled -> state.copy(
                contentTranslationSet = null,
                contentTranslationState = ContentTranslationState.Idle,
            )
            else -> state
        }
    }
}
