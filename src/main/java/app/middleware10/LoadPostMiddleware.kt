/*
 * Runs a one-shot sync of the displayed post on Init, on Refresh or when the post id changes, and
 * reports the outcome as load actions. The id is read around the next call so that a change made
 * by this action's reducer counts. Started goes down the chain before the sync coroutine begins.
 */
package app.middleware10

import app.store3.ApiFields
import app.feed.ContentFeature
import app.content13.ContentId
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.PostLoadAction
import app.helpers.toLanguage
import app.result2.doOnFailure
import app.result2.doOnSuccess
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoadPostMiddleware(
    private val scope: CoroutineScope,
    private val loadPost: ContentFeature,
) : Middleware<Action> {

    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val prevPostId = (store.currentState as PostDetailsState).arguments.postId
        next.invoke(action)
        val postId = (store.currentState as PostDetailsState).arguments.postId

        val isPostIdChanged = postId != prevPostId
        val isInitAction = action is PostAction.Init
        val isRefreshAction = action is PostAction.Refresh
        // Refresh fetches again even when the id is unchanged, for example 5 before and 5 after.
        val shouldFetchPost = isInitAction || isPostIdChanged || isRefreshAction

        if (shouldFetchPost) {
            // The earlier sync job is cancelled before a new one starts, so the job field always
            // refers to the latest request.
            job?.cancel()

            // Started is sent through next within this call, before the coroutine is launched.
            next.invoke(PostLoadAction.Started)
            job = scope.launch {
                val result = loadPost.syncPost(ContentId.PostId(postId))

                result.doOnSuccess {
                    store.dispatch(PostLoadAction.Succeeded)
                }.doOnFailure {
                    store.dispatch(PostLoadAction.Failed(it.toLanguage()))
                }
            }
        }
    }
}
