/*
 * Replaces a next click with an Icon action built from the current content's URL and title, both
 * resolved with the language provider, and lets all other actions through unchanged.
 */
package app.effects

import app.store3.ApiFields
import app.store3.Action
import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.Icon
import app.core.fn.Middleware
import app.core.fn.Next
import app.helpers.LanguageProvider
import app.store3.Store
import app.store3.UiState

class LocalizedTextMiddleware(
    private val languageProvider: LanguageProvider,
) : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>,
    ) {
        if (action is ContentDetailsCommand.OnNextClicked) {
            with(store.currentState as ContentDetailsState) {
                content?.let {
                    val resolvedUrl = it.contentUrl?.resolve(languageProvider)
                    val resolvedTitle = it.title.resolve(languageProvider)

                    // If there is no content, or either value resolves to null, the click is
                    // dropped and nothing goes downstream.
                    if (resolvedUrl != null &&
                        resolvedTitle != null
                    ) {
                        next.invoke(Icon(resolvedUrl, resolvedTitle))
                    }
                }
            }
        } else {
            next.invoke(action)
        }
    }
}
