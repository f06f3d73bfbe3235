/*
 * Turns ContentDetailsCommand.OnLikeClicked into an optimistic like toggle. The command itself is
 * not forwarded; LikeEvent.OnStarted is passed down instead. toggleReaction then runs in a
 * coroutine, and its result is dispatched as OnFailed or NoChange. A click with no loaded content
 * is dropped.
 */
package app.effects

import app.store3.ApiFields
import app.store3.Action
import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.LikeEvent
import app.comment.action.SavedLikeState
import app.content2.ContentRepository
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import app.store3.UiState
import comment.PrefetchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ExportMiddleware(private val scope: CoroutineScope, private val useCase: ContentRepository) :
    Middleware<Action> {
    private var job: Job? = null
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        if (action is ContentDetailsCommand.OnLikeClicked) {
            val content = (store.currentState as ContentDetailsState).content ?: return
            return launchExport(store, next, content.id, action.isChecked, content.likesCount)
        }
        next(action)
    }
    private fun launchExport(
        store: ApiFields<Action, *>,
        next: Next<Action>,
        contentId: String,
        checked: Boolean,
        likesCount: Int
    ) {
        // Cancels any toggle still in flight, so only the latest click reports a result.
        job?.cancel()
        // This must run before the state read below. The saved like state holds the opposite of
        // the new value: checked true with 5 likes saves (false, 5). requireNotNull throws if
        // savedContentLikeState is still null after this call.
        next(LikeEvent.OnStarted(SavedLikeState(!checked, likesCount)))
        val savedLikeState = requireNotNull((store.currentState as ContentDetailsState).savedContentLikeState)
        job = scope.launch {
            when (
                val state = useCase.toggleReaction(
                    contentId,
                    newReactionValue = checked,
                    currentCount = likesCount,
                    previousReactionValue = savedLikeState.isLiked,
                    previousCount = savedLikeState.likesCount
                )
            ) {
                is PrefetchResult.Error -> store.dispatch(
                    LikeEvent.OnFailed(
                        state.error
                    )
                )

                is PrefetchResult.Success -> store.dispatch(
                    LikeEvent.NoChange
                )
            }
        }
    }
}
