/*
 * Turns subscription actions into asynchronous follow changes for a space. Each action is first
 * passed to the next stage. If the store state is a SubscriptionState, a follow job then starts
 * unless that space's entry is already Loading. startFollowJob dispatches Started, cancels any
 * earlier job for the same space, and launches a call to the community follow manager. That call's
 * FollowCallback dispatches Succeeded or Failed and drops the entry from pendingJobs, the map
 * shared by all of them that links each space id to its running job.
 */
package app.follow

import app.community.FollowState
import app.community4.CommunityFollowManager
import app.community4.FollowCommunityUseCase
import app.content13.FollowStatus
import app.content13.SpaceId
import app.core.fn.Middleware
import app.core.fn.Next
import app.feed5.FeedRepository
import app.helpers.ErrorUtils
import app.space.subscription.SubscriptionAction
import app.space.subscription.SubscriptionResult
import app.space.subscription.SubscriptionState
import app.store3.Action
import app.store3.Action2
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import usecase.UseCase
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FollowMiddleware(
    private val scope: CoroutineScope,
    private val communityUseCase: CommunityFollowManager,
    private val spaceUseCase: FeedRepository
)
    : Middleware<Action2> {

    /**
     * Holds at most one job per space, because a new request cancels and replaces the old one.
     */
    val pendingJobs = HashMap<SpaceId, Job>()

    override fun invoke(action: Action2, store: ApiFields<Action2, *>, next: Next<Action>) {
        // The action is forwarded first, so currentState already reflects it when it is read
        // below.
        next.invoke(action)
        val state = store.currentState
        // Any other state type ends processing after forwarding.
        val subscriptionState = if (state is SubscriptionState) state else return
        if(action is SubscriptionAction) {
            // Every branch below skips only when the space already has an entry equal to Loading;
            // a missing, Idle or Error entry starts the job. Any other SubscriptionAction is
            // reported instead.
            when (action) {
                is SubscriptionAction.RequestFollow -> {
                    if (!subscriptionState.spaceFollowStates.containsKey(action.spaceId.id)) {
                        startFollowJob(store, action.spaceId, action.currentSpaceSubscriptions, FollowState.FOLLOWED)
                    } else if (subscriptionState.spaceFollowStates[action.spaceId.id] != SimpleLoadingState.Loading) {
                        startFollowJob(store, action.spaceId, action.currentSpaceSubscriptions, FollowState.FOLLOWED)
                    }
                }
                is SubscriptionAction.UnFollowClicked -> {
                    if (!subscriptionState.spaceFollowStates.containsKey(action.spaceId.id)) {
                        startFollowJob(store, action.spaceId, action.currentSpaceSubscriptions, FollowState.NOT_FOLLOWED)
                    } else if (subscriptionState.spaceFollowStates[action.spaceId.id] != SimpleLoadingState.Loading) {
                        startFollowJob(store, action.spaceId, action.currentSpaceSubscriptions, FollowState.NOT_FOLLOWED)
                    }
                }
                is SubscriptionAction.RegisterNotification -> {
                    if (!subscriptionState.spaceFollowStates.containsKey(action.spaceId.id)) {
                        startFollowJob(store, action.spaceId, action.currentSpaceSubscriptions,
                            FollowState.FOLLOWED_WITH_NOTIFICATIONS)
                    } else if (subscriptionState.spaceFollowStates[action.spaceId.id] != SimpleLoadingState.Loading) {
                        startFollowJob(store, action.spaceId, action.currentSpaceSubscriptions,
                            FollowState.FOLLOWED_WITH_NOTIFICATIONS)
                    }
                }
                is SubscriptionAction.UnregisterNotification -> {
                    // Unregistering notifications targets FOLLOWED, so the follow stays and only
                    // notifications are dropped.
                    if (!subscriptionState.spaceFollowStates.containsKey(action.spaceId.id)) {
                        startFollowJob(store, action.spaceId, action.currentSpaceSubscriptions, FollowState.FOLLOWED)
                    } else if (subscriptionState.spaceFollowStates[action.spaceId.id] != SimpleLoadingState.Loading) {
                        startFollowJob(store, action.spaceId, action.currentSpaceSubscriptions, FollowState.FOLLOWED)
                    }
                }
                else -> ErrorUtils.report()
            }
        }
    }


    private fun startFollowJob(store: ApiFields<Action2, *>, spaceId: SpaceId,
                               status: FollowStatus,
                               followState: FollowState) {
        // Started goes out before the launch, and a later request for the same space meets the
        // Loading check in invoke.
        store.dispatch(SubscriptionResult.Started(spaceId))
        val previousJob = pendingJobs[spaceId]
        previousJob?.cancel()
        pendingJobs.remove(spaceId)
        pendingJobs[spaceId] = scope.launch {
            // The starting state comes from the current flags: subscribed and notified gives
            // FOLLOWED_WITH_NOTIFICATIONS, subscribed alone gives FOLLOWED, and anything else
            // gives NOT_FOLLOWED.
            val fromFollowState = if (status.subscribed && status.notified) {
                FollowState.FOLLOWED_WITH_NOTIFICATIONS
            } else if (status.subscribed && !status.notified) {
                FollowState.FOLLOWED
            } else {
                FollowState.NOT_FOLLOWED
            }
            communityUseCase.followCommunity(
                FollowCommunityUseCase.RequestValues(
                spaceId.id,
                fromFollowState, followState),
                createCallback(store, spaceId, followState)
            )
        }
    }

    private fun createCallback(store: ApiFields<Action2, *>,
                               spaceId: SpaceId,
                               followState: FollowState): FollowCallback {
        return FollowCallback(spaceId, store, followState)
    }

    /**
     * Declared inner so it can clear the outer pendingJobs and launch on the outer scope.
     */
    inner class FollowCallback(
        private val spaceId: SpaceId,
        private val store: ApiFields<Action2, *>,
        private val followState: FollowState
    ) : UseCase.Callback<FollowCommunityUseCase.FollowSuccessResponse> {
        override fun onSuccess(response: FollowCommunityUseCase.FollowSuccessResponse) {
            pendingJobs.remove(spaceId)
            // The repository update runs in its own coroutine, and Succeeded is dispatched at once
            // without waiting for it.
            scope.launch {
                // Converts the target follow state into the FollowStatus passed to
                // removeSpaceMember.
                val status = when (followState) {
                    FollowState.FOLLOWED -> {
                        FollowStatus(false, true)
                    }
                    FollowState.FOLLOWED_WITH_NOTIFICATIONS -> {
                        FollowStatus(true, true)
                    }
                    FollowState.NOT_FOLLOWED -> {
                        /** Unfollowed, so there are no notifications */
                        FollowStatus(false, false)
                    }
                }
                spaceUseCase.removeSpaceMember(spaceId, status)
            }
            store.dispatch(
                SubscriptionResult.Succeeded(
                spaceId, followState
            ))
        }

        override fun onError(error: String) {
            pendingJobs.remove(spaceId)
            // The raw error text is wrapped into an ErrorMessage for the Failed result.
            store.dispatch(
                SubscriptionResult.Failed(
                spaceId,
                ErrorMessage.FACTORY.fromText(error)
            ))
        }
    }
}
