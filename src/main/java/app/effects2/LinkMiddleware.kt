/*
 * Adds a typed link to the post at once and resolves it in the background. The AddLink action
 * itself never goes down the chain. Instead, next receives a LinkAddedAction holding a bare
 * WebItem. Once LinkResolveScheduler succeeds, the callback dispatches a second LinkAddedAction
 * with the resolved link.
 */
package app.effects2

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.documents3.LocalizedItem
import app.media3.LinkResolveScheduler
import app.media3.LinkResolveTask
import app.store3.Action
import app.postedit.LinkAddedAction
import app.postedit.PostEditAction
import app.store3.Store
import app.store3.UiState
import usecase.UseCase

class LinkMiddleware(private val linkUseCase: LinkResolveScheduler) : Middleware<Action> {

    private fun createCallback(store: ApiFields<Action, *>): UseCase.Callback<LinkResolveTask.LinkResult> {
        return LinkCallback(store)
    }

    class LinkCallback(
        private val store: ApiFields<Action, *>
    ) : UseCase.Callback<LinkResolveTask.LinkResult> {

        override fun onSuccess(response: LinkResolveTask.LinkResult) {
            store.dispatch(LinkAddedAction(response.link))
        }

        override fun onError(error: String) {}

    }

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {
        if (action is PostEditAction.AddLink) {
            // This first item has one variant, keyed by the action's language and built from the
            // url alone.
            val webItem = LocalizedItem.WebItem(
                true,
                mapOf(
                    action.language to LocalizedItem.LocalizedVariant.WebVariant.create(action.url)
                )
            )
            // next carries this first item onward from this middleware only, while the resolved
            // link comes back in through store.dispatch.
            next(LinkAddedAction(webItem))
            linkUseCase.schedule(
                LinkResolveTask.LinkParams(action.language, action.url),
                createCallback(store)
            )
        } else {
            next(action)
        }
    }
}
