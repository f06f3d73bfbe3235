/*
 * Turns follow and notification intents for the space in SpaceDetailsState into requests to
 * CommunityFollowManager. invoke works out the current follow state and the target one, and
 * handleClick starts the request. The callback from getCall then stores the outcome through
 * FeedRepository and reports it to the store.
 */
package app.middleware

import app.store3.ApiFields
import app.community.FollowState
import app.content13.FollowStatus
import app.content13.Space
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.FeedIntent
import app.events.FeedLoadEvent
import app.events.SpaceDetailsState
import app.feed5.FeedRepository
import app.community4.CommunityFollowManager
import app.community4.FollowCommunityUseCase
import app.store3.SimpleLoadingState
import app.store3.Store
import usecase.UseCase
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Sends follow and notification changes of the space in [SpaceDetailsState]
 * to [CommunityFollowManager] and stores the resulting follow status
 */
internal class CommunityFollowMiddleware(
  private val scope: CoroutineScope,
  private val spaceUseCases: FeedRepository,
  private val communityUseCase: CommunityFollowManager
) : Middleware<Action> {

  /**
   * Coroutine of the latest follow request, replaced on each new click.
   */
  private var job: kotlinx.coroutines.Job? = null

  /**
   * Builds the request callback, where update is the target state. On success update becomes a
   * FollowStatus whose first flag is set only with notifications and whose second flag is set
   * whenever the space is followed.
   */
  private fun getCall(
    store: ApiFields<Action, *>,
    space: Space,
    update: FollowState
  ) = object : UseCase.Callback<FollowCommunityUseCase.FollowSuccessResponse> {
    override fun onSuccess(response: FollowCommunityUseCase.FollowSuccessResponse) {
      scope.launch {
        val value1 = when (update) {
          FollowState.FOLLOWED -> {
            FollowStatus(false, true)
          }

          FollowState.FOLLOWED_WITH_NOTIFICATIONS -> {
            FollowStatus(true, true)
          }

          FollowState.NOT_FOLLOWED -> {
            FollowStatus(false, false)
          }

        }
        spaceUseCases.removeSpaceMember(space.spaceId, value1)
      }
      // This is dispatched right after the repository write is scheduled, so it may reach the
      // store before that write finishes.
      store.dispatch(FeedLoadEvent.OnSucceed(update))
    }

    override fun onError(error: String) {
      store.dispatch(FeedLoadEvent.OnFailed(ErrorMessage.FACTORY.create(error)))
    }
  }

  private fun handleClick(
    store: ApiFields<Action, *>,
    space: Space,
    old: FollowState,
    newAction: FollowState
  ) {
    // Signalled before the request is sent, ahead of any success or failure dispatch.
    store.dispatch(FeedLoadEvent.OnStarted)
    // Any earlier request coroutine is cancelled, so only the request from the newest click keeps
    // running.
    job?.cancel()
    job = scope.async {
      communityUseCase.followCommunity(
        FollowCommunityUseCase.RequestValues(
          space.spaceId.id,
          old,
          newAction
        ), getCall(store, space, newAction)
      )
    }
  }

  /**
   * Without a space in the state, every action passes straight to next.
   */
  override fun invoke(
    action: Action,
    store: ApiFields<Action, *>,
    next: Next<Action>
  ) {
    (store.currentState as SpaceDetailsState).space?.let {
      val subscriptions = it.mySubscriptions
      // Example: subscribed with notifications gives FOLLOWED_WITH_NOTIFICATIONS, subscribed alone
      // gives FOLLOWED, and not subscribed gives NOT_FOLLOWED even when notified is set.
      val userFollowState = when {
        subscriptions.subscribed && subscriptions.notified -> {
          FollowState.FOLLOWED_WITH_NOTIFICATIONS
        }

        subscriptions.subscribed && !subscriptions.notified -> {
          FollowState.FOLLOWED
        }

        else -> {
          FollowState.NOT_FOLLOWED
        }
      }
      if (action is FeedIntent.OnRequestFollow) {
        // Clicks that arrive while followLoadingState is Loading are dropped, so a request already
        // in flight is not sent twice.
        if ((store.currentState as SpaceDetailsState).followLoadingState != SimpleLoadingState.Loading) {
          handleClick(store, it, userFollowState, FollowState.FOLLOWED)
        }
      } else if (action is FeedIntent.OnUnFollowClicked) {
        if ((store.currentState as SpaceDetailsState).followLoadingState != SimpleLoadingState.Loading) {
          handleClick(store, it, userFollowState, FollowState.NOT_FOLLOWED)
        }
        next(action)
      } else if (action is FeedIntent.OnRegisterNotification) {
        if ((store.currentState as SpaceDetailsState).followLoadingState != SimpleLoadingState.Loading) {
          handleClick(store, it, userFollowState, FollowState.FOLLOWED_WITH_NOTIFICATIONS)
        }
        next(action)
      } else if (action is FeedIntent.OnUnregisterNotification) {
        if ((store.currentState as SpaceDetailsState).followLoadingState != SimpleLoadingState.Loading) {
          // Turning notifications off keeps the space followed, so the target is FOLLOWED.
          handleClick(store, it, userFollowState, FollowState.FOLLOWED)
        }
        next(action)
      } else {
        next(action)
      }
    } ?: next(action)
  }
}
