/*
 * Attaches a web link to the comment being written: a provisional link built from the raw url is
 * set at once, and a resolve task is scheduled whose result is dispatched through the store as a
 * second SetLink. Other actions pass through unchanged.
 */
package app.middleware6

import app.store3.ApiFields
import app.store3.Action
import app.comments2.EditorAction
import app.comments2.SetLink
import app.core.fn.Middleware
import app.core.fn.Next
import app.documents3.LocalizedItem
import app.media3.LinkResolveScheduler
import app.media3.LinkResolveTask
import app.store3.Store
import app.store3.UiState
import usecase.UseCase

class LinkMiddleware(private val linkUseCase: LinkResolveScheduler) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is EditorAction.AddLink -> {
                // The provisional item maps just the action's language to a variant created from
                // the url.
                val link = LocalizedItem.WebItem(
                    true,
                    mapOf(
                        action.language to LocalizedItem.LocalizedVariant.WebVariant.create(action.url)
                    )

                )
                next(SetLink(link))
                // The url is resolved later; if resolving fails, the provisional link stays as
                // set.
                linkUseCase.schedule(
                    LinkResolveTask.LinkParams(action.language, action.url),
                    createCallback(store)
                )
            }
            else -> next(action)
        }
    }

    private fun createCallback(store: ApiFields<Action, *>): UseCase.Callback<LinkResolveTask.LinkResult> {
        return object : UseCase.Callback<LinkResolveTask.LinkResult> {
            override fun onSuccess(response: LinkResolveTask.LinkResult) {
                store.dispatch(SetLink(response.link))
            }

            override fun onError(error: String) {
                // Resolve errors are ignored.
            }
        }
    }
}
