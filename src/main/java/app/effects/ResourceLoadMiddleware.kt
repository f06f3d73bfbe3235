/*
 * Handles ContentDetailsCommand.OnReactionClicked after it has been reduced. When an authenticated
 * organization id and loaded content exist, it runs updateReaction in a coroutine and reports
 * LikeEvent.OnStarted, then OnFailed or NoChange, through the store. Every action is forwarded
 * first, so the checks see the post-action state. The single job field means a newer reaction
 * click cancels the previous request.
 */
package app.effects

import app.store3.ApiFields
import app.auth.AuthState
import app.store3.Action
import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.LikeEvent
import app.comment.action.SavedLikeState
import app.content2.ContentRepository
import app.core.fn.Middleware
import app.core.fn.Next
import app.mc.model.ErrorMessage as ApiErrorMessage
import app.result2.Result
import app.store3.Store
import app.store3.UiState
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ResourceLoadMiddleware(
    private val scope: CoroutineScope,
    private val useCase: ContentRepository
) : Middleware<Action> {
    private var job: Job? = null
    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {
        next(action)
        val state: ContentDetailsState = store.currentState as ContentDetailsState
        val owner: AuthState? = state.ownerState
        // Null when the owner is not Authenticated or has no organization info; either case skips
        // the request.
        val organizationId = (owner as? AuthState.Authenticated)?.let {
            it.owner.organizationInfo?.id
        }
        val content = state.content
        if (
            action is ContentDetailsCommand.OnReactionClicked
            &&
            organizationId != null
            &&
            content != null
        ) {
            job?.cancel()
            job = scope.launch {
                // OnStarted is dispatched inside the coroutine, so when it arrives depends on the
                // scope's dispatcher rather than on this call.
                store.dispatch(
                    LikeEvent.OnStarted(SavedLikeState(true, 0))
                )
                when (
                    val state =
                        useCase.updateReaction(
                            tag = organizationId,
                            identifier = content.id,
                            reaction = action.reaction,
                            newValue = action.forceAdd
                        )
                ) {
                    is Result.Error -> {
                        // The failure text prefers errorMessage, then errorInfo, and is read only
                        // when the error data is an ApiErrorMessage.
                        val message =
                            (state.data as? ApiErrorMessage)?.errorMessage ?: (state.data as? ApiErrorMessage)?.errorInfo ?: ""

                        store.dispatch(
                            LikeEvent.OnFailed(
                                error = ErrorMessage.FACTORY.fromText(message)
                            )
                        )
                    }

                    is Result.Success -> {
                        store.dispatch(
                            LikeEvent.NoChange
                        )
                    }
                }
            }
        }
    }
}
