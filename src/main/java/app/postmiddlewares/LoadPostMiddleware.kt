package app.postmiddlewares

import app.core.fn.Middleware
import app.core.fn.Next
import app.feed.ContentFeature
import app.helpers.toLanguage
import app.result2.doOnFailure
import app.result2.doOnSuccess
import app.store3.Action
import app.store3.ApiFields
import app.zaltatra.LoadPostResult
import app.zaltatra.PostSharedCommunitiesAction
import app.zaltatra.PostSharedCommunitiesListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Fetches the post from the back end (and stores it) when the screen's post id is set or changes;
 * the screen sends Init on each composition, so an Init with the same id fetches nothing.
 */
class LoadPostMiddleware(
    private val scope: CoroutineScope,
    private val loadPost: ContentFeature,
) : Middleware<PostSharedCommunitiesAction> {

    private var job: Job? = null

    override fun invoke(
        action: PostSharedCommunitiesAction,
        store: ApiFields<PostSharedCommunitiesAction, *>,
        next: Next<Action>
    ) {
        val prevPostId = (store.currentState as PostSharedCommunitiesListState).currentPostIdentifier
        next.invoke(action)
        val postId = (store.currentState as PostSharedCommunitiesListState).currentPostIdentifier ?: return

        if (postId != prevPostId) {
            job?.cancel()
            job = scope.launch {
                loadPost.syncPost(postId)
                    .doOnSuccess { store.dispatch(LoadPostResult.OnSucceed) }
                    .doOnFailure { store.dispatch(LoadPostResult.OnFailed(it.toLanguage())) }
            }
        }
    }
}
