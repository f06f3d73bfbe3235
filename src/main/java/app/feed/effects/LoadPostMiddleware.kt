/*
 * Uploads a post to the communities chosen in share-with-community mode and reports the outcome as
 * CommunityFollowResult actions. handleAction forwards each action, then does nothing unless the
 * mode carries a post id. A Close, or a Dispose while the last share attempt failed and
 * communities are still selected, cancels any earlier upload, sends Idle and launches uploadPost
 * in the scope. A completed upload syncs the post before Empty is dispatched.
 */
package app.feed.effects

import app.store3.Action
import app.store3.ApiFields
import app.community.CommunityFilterResult
import app.community.events.CommunityFollowResult
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.PostPermission
import app.community.events.TaskOutcome
import app.feed.ContentFeature
import app.content13.ContentId
import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.post.PostUseCaseFactory
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoadPostMiddleware internal constructor(
    private val scope: CoroutineScope,
    private val useCase: PostUseCaseFactory,
    private val loadPost: ContentFeature,
) : Middleware<FilterSource> {

    /**
     * Upload coroutine; only one runs at a time because a new trigger cancels the previous one
     * first.
     */
    private var fetchJob: Job? = null

    override fun invoke(
        action: FilterSource,
        store: ApiFields<FilterSource, *>,
        next: Next<Action>
    ) {
        handleAction(action, store, next)
    }

    fun handleAction(
        action: FilterSource,
        store: ApiFields<FilterSource, *>,
        next: Next<Action>
    ) {
        next.invoke(action)
        val mode = (store.currentState as CommunityListState).mode
        // Any mode other than ShareWithCommunity ends the call here, after the action has already
        // been forwarded.
        val postId = if (mode is PostPermission.ShareWithCommunity) {
            mode.postId
        } else {
            null
        } ?: return

        // Close always uploads; Dispose retries only a failed share that still has a non-empty
        // selection.
        val shouldProcess =
            action is CommunityListEvent.Close || (action is CommunityListEvent.Dispose && (store.currentState as CommunityListState).shareLoadingState is TaskOutcome.Error && (store.currentState as CommunityListState).selectedCommunityIds.isNotEmpty())
        if (shouldProcess) {
            // The state is captured before launching, so the upload uses the selection present
            // when the trigger arrived.
            val infer = (store.currentState as CommunityListState)
            fetchJob?.cancel()
            next.invoke(CommunityFollowResult.Idle)
            fetchJob = scope.launch {
                val follow = useCase.uploadPost(postId, infer.selectedCommunityIds)
                store.dispatch(
                    when (follow) {
                        is CommunityFilterResult.Completed -> {
                            loadPost.syncPost(ContentId.PostId(postId))
                            CommunityFollowResult.Empty
                        }

                        // A Loading result is reported as a failure carrying a loading message.
                        CommunityFilterResult.Loading -> {
                            CommunityFollowResult.Failed(
                                ErrorMessage.loading(
                                    ResourceIds.Ci
                                )
                            )
                        }

                        is CommunityFilterResult.Error -> CommunityFollowResult.Failed(follow.error)
                    }
                )
            }
        }
    }
}
