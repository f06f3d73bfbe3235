/*
 * Forwards each action first, then emits web view commands into a shared flow from a coroutine for
 * the translate and cancel commands. One job field holds the latest emission, so a new command
 * cancels an emission still suspended on the flow.
 */
package app.effects

import app.store3.ApiFields
import app.store3.Action
import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.ContentTranslationState
import app.comment.action.TranslationState
import app.core.fn.Middleware
import app.core.fn.Next
import app.search.SearchActions
import app.webview.WebViewAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class InputDataMiddleware(
    private val scope: CoroutineScope,
    private val inputData: MutableSharedFlow<SearchActions>
) : Middleware<Action> {
    private var job: Job? = null
    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {
        next(action)
        val translationState: ContentTranslationState? =
            (store.currentState as ContentDetailsState).contentTranslationState
        // Translation is requested only when the state after this action reports the content as
        // Translatable. Before emitting Translate with the locale's language, it also passes
        // TranslationState.Failed downstream.
        if (
            action is ContentDetailsCommand.OnTranslateClicked
            &&
            translationState is ContentTranslationState.Translatable
        ) {
            next(TranslationState.Failed)
            job?.cancel()
            job = scope.launch {
                inputData.emit(
                    SearchActions.SearchCommand(
                        WebViewAction.Translate(action.locale.language)
                    ))
            }


        }
        // Cancel needs no state check and always emits Clear.
        if (action is ContentDetailsCommand.OnTranslateCancelled) {
            job?.cancel()
            job = scope.launch {
                inputData.emit(
                    SearchActions.SearchCommand(
                        WebViewAction.Clear
                    ))
            }
        }
    }
}
