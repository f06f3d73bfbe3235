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
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the post from the back end (and stores it) when the screen's post id is set or changes;
 * the screen sends Init on each composition, so an Init with the same id fetches nothing.
 */
class LoadPostMiddleware(
    scope: CoroutineScope,
    private val loadPost: ContentFeature,
) : Middleware<PostSharedCommunitiesAction> {

    private val change = PostIdChange(scope)

    override fun invoke(
        action: PostSharedCommunitiesAction,
        store: ApiFields<PostSharedCommunitiesAction, *>,
        next: Next<Action>
    ) {
        change.onAction(action, store, next) { postId ->
            loadPost.syncPost(postId)
                .doOnSuccess { store.dispatch(LoadPostResult.OnSucceed) }
                .doOnFailure { store.dispatch(LoadPostResult.OnFailed(it.toLanguage())) }
        }
    }
}
