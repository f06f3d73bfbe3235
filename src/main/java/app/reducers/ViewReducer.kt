package app.reducers

import app.comment.action.ContentDetailsState
import app.comment.action.ContentTranslationState
import app.comment.action.TranslationState
import app.core.fn.Reducer
import app.store3.Action

/**
 * The translation under way once InputDataMiddleware sends it to the web view (its Failed), then what the web view
 * answered (WebViewOutputMiddleware's results).
 */
internal object ViewReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            is TranslationState.OnSucceed -> state.copy(contentTranslationState = ContentTranslationState.Translated(action.title))
            TranslationState.Failed -> state.copy(contentTranslationState = ContentTranslationState.Loading)
            TranslationState.Unchanged -> state.copy(contentTranslationState = ContentTranslationState.Idle)
            else -> state
        }
    }
}
