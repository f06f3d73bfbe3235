/*
 * Replaces a play click with an OpenWebUrl action for the current content's URL, resolved for the
 * provided language and put in headless mode. Every other action passes through unchanged.
 */
package app.effects

import app.store3.ApiFields
import app.store3.Action
import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.OpenWebUrl
import app.core.fn.Middleware
import app.core.fn.Next
import app.helpers.LanguageProvider
import app.store3.Store
import app.store3.UiState
import app.url.withHeadlessMode

class FormattedTextMiddleware(
    private val languageProvider: LanguageProvider,
) : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>,
    ) {
        if (action is ContentDetailsCommand.OnPlayClicked) {
            with(store.currentState as ContentDetailsState) {
                // When there is no content or no URL, or the URL resolves to null, nothing is
                // passed on and the click is dropped.
                content?.contentUrl
                    ?.resolve(languageProvider)
                    ?.let {
                        next.invoke(
                            OpenWebUrl(
                                url = it.withHeadlessMode(),
                            ),
                        )
                    }
            }
        } else {
            next.invoke(action)
        }
    }
}
