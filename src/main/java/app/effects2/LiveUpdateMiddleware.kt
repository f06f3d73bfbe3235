/*
 * Loads a post whenever the editor switches to editing a different post. invoke records the post
 * id of an Edit mode before passing the action on and reads it again afterwards. It starts a fetch
 * only when the new id is non-null and differs from the old one. The one pending fetch is kept in
 * request; the callback clears it and dispatches OnSucceed or OnFailed.
 */
package app.effects2

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.post.FetchPostUseCase
import app.post.PostUseCaseFactory
import app.store3.Action
import app.postedit.PostEditorAction
import app.postedit.PostState
import app.postedit.SavePostState
import app.store3.Store
import app.store3.UiState
import usecase.Cancellable
import app.util3.ErrorMessage

internal class LiveUpdateMiddleware(private val useCase: PostUseCaseFactory) : Middleware<Action> {

    /**
     * Non-null only while a fetch is running, so a later switch can cancel it.
     */
    private var request: FetchPostUseCase? = null

    private fun cancelPending(next: Next<Action>) {
        if (request != null) {
            request!!.cancel()
            next(PostState.Loading)
            request = null
        }
    }

    private fun createCallback(store: ApiFields<Action, *>) = object : Cancellable.Callback<FetchPostUseCase.ResponseValue> {

        override fun onSuccess(response: FetchPostUseCase.ResponseValue) {
            request = null
            val post = response.post
            if (post != null) {
                store.dispatch(PostState.OnSucceed(post))
            } else {
                // A successful response with no post still counts as a failure and is reported
                // with the post_not_found resource.
                store.dispatch(PostState.OnFailed(ErrorMessage.FACTORY.fromResId(ResourceIds.post_not_found)))
            }
        }

        override fun onError(error: String) {
            request = null
            store.dispatch(PostState.OnFailed(ErrorMessage.create(error)))
        }

    }

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {

        val oldMode = (store.currentState as SavePostState).mode
        val oldPostId = if (oldMode is PostEditorAction.Edit) oldMode.postId else null
        next(action)
        val newMode = (store.currentState as SavePostState).mode
        val newPostId = if (newMode is PostEditorAction.Edit) newMode.postId else null
        // For example, going from Edit of post 5 to Edit of post 7 fetches post 7. Leaving Edit
        // makes newPostId null and fetches nothing. Staying on post 5 fetches nothing.
        val isModeChanged = oldPostId != newPostId
        if ((newPostId != null) && isModeChanged) {
            cancelPending(next)
            // cancelPending sends Loading only when it cancels a fetch; Empty is always sent
            // before the new fetch starts.
            next(PostState.Empty)
            request = useCase.createFetchPost(FetchPostUseCase.RequestValues(newPostId), createCallback(store))
        }
    }

}
