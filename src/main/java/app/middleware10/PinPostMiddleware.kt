/*
 * Pins or unpins a post in a community when RequestPinPost arrives, after that action has already
 * passed down the chain. The pin state is checked after next has run, so it reflects this action's
 * reducer step, and a request is ignored while the state is Loading. Outcomes are dispatched as
 * PostEvent actions. On success the change is also published on the event bus as a CommunityEvent.
 */
package app.middleware10

import app.store3.ApiFields
import app.store3.Action
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.PostEvent
import community2.CommunityEvent
import app.feed.StoreFeature
import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.events7.EventBus
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import app.result.onFailure
import app.result.onSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PinPostMiddleware(
    private val scope: CoroutineScope,
    private val pinPost: StoreFeature,
    private val eventBus: EventBus,
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next.invoke(action)

        when (action) {
            is PostAction.RequestPinPost -> {
                val postLoadingPinState = (store.currentState as PostDetailsState).postPinState
                // Every pin state other than Loading allows a new request.
                val isPostLoadingPinState = postLoadingPinState is SimpleLoadingState.Loading
                val isPinAllowed = !isPostLoadingPinState

                if (isPinAllowed) {
                    // OnStarted reaches the chain through next within this call, before the
                    // coroutine is launched.
                    next.invoke(PostEvent.OnStarted(action.postId))

                    scope.launch {
                        // The target pin state comes from the action, not from the current store
                        // state.
                        val result = pinPost.updatePin(
                            postId = action.postId,
                            communityId = action.communityId,
                            pinState = action.newPinState,
                        )

                        // The bus event is published before OnSucceed is dispatched to the store.
                        result.onSuccess {
                            eventBus.publish(
                                CommunityEvent.PostPinUpdate(
                                    postId = action.postId,
                                    communityId = action.communityId,
                                    newPinState = action.newPinState,
                                ),
                            )

                            store.dispatch(PostEvent.OnSucceed(action.postId))
                        }
                        // A message supplied with the failure is used as text when present; when
                        // errorMessage is null, the generic error resource is used instead.
                        result.onFailure { throwable ->
                            val errorMessage = throwable.errorMessage?.let { msg ->
                                ErrorMessage.FACTORY.fromText(msg)
                            } ?: ErrorMessage.FACTORY.fromResId(ResourceIds.genericError)
                            store.dispatch(PostEvent.OnFailed(action.postId, errorMessage))
                        }
                    }
                }
            }
        }
    }
}
