package app.postmiddlewares

import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.content13.ContentId
import app.zaltatra.PostSharedCommunitiesAction
import app.zaltatra.PostSharedCommunitiesListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * What both post middlewares share: passes the action on and, when the screen's post id is set or
 * changes, cancels the job it launched for the last id and launches [work] for the new one.
 */
internal class PostIdChange(private val scope: CoroutineScope) {

    private var job: Job? = null

    fun onAction(
        action: PostSharedCommunitiesAction,
        store: ApiFields<PostSharedCommunitiesAction, *>,
        next: Next<Action>,
        work: suspend (ContentId.PostId) -> Unit
    ) {
        val prevPostId = (store.currentState as PostSharedCommunitiesListState).currentPostIdentifier
        next.invoke(action)
        val postId = (store.currentState as PostSharedCommunitiesListState).currentPostIdentifier ?: return

        if (postId != prevPostId) {
            job?.cancel()
            job = scope.launch { work(postId) }
        }
    }
}
