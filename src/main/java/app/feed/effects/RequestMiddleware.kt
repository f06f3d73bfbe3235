/*
 * Turns follow-state updates into follow requests. It swallows an UpdateFollowState action, passes
 * a FollowCommunityAction in the Unstarted state down the chain instead, then starts the follow
 * use case. The callback dispatches the same FollowCommunityAction to the store again: as Pending
 * on success, or as Failed with the error on failure. All other actions pass through unchanged.
 */
package app.feed.effects

import app.store3.Action
import app.store3.ApiFields
import app.community.events.CommunityListEvent
import app.community.events.FilterSource
import app.community.events.FollowCommunityAction
import app.community4.CommunityFollowManager
import app.community4.FollowCommunityUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import usecase.UseCase
import app.util3.ErrorMessage
import app.store3.ResultState
import app.store3.Store

class RequestMiddleware(private val useCase: CommunityFollowManager) : Middleware<FilterSource> {
    private fun createCallback(action: CommunityListEvent.UpdateFollowState, store: ApiFields<FilterSource, *>): RequestCallback
        = RequestCallback(
        store,
        action
    )

    /**
     * Keeps the originating action so the reported result carries the same community id and both
     * follow states.
     */
    class RequestCallback(private val store: ApiFields<FilterSource, *>, private val action: CommunityListEvent.UpdateFollowState) : UseCase.Callback<FollowCommunityUseCase.FollowSuccessResponse> {


        override fun onSuccess(response: FollowCommunityUseCase.FollowSuccessResponse) {
            store.dispatch(
                FollowCommunityAction(
                    action.communityId,
                    action.previousFollowState,
                    action.newFollowState,
                    ResultState.Pending
                )
            )
        }

        // The error text is wrapped through ErrorMessage.FACTORY.fromText before being stored in
        // Failed.
        override fun onError(error: String) {
            store.dispatch(
                FollowCommunityAction(
                    action.communityId,
                    action.previousFollowState,
                    action.newFollowState,
                    ResultState.Failed( ErrorMessage.FACTORY.fromText(error) )
                )
            )
        }
    }

    override fun invoke(action: FilterSource, store: ApiFields<FilterSource, *>, next: Next<Action>) {
        if ( action is CommunityListEvent.UpdateFollowState) {
            // The Unstarted action goes down the chain before the request is started.
            next(
                FollowCommunityAction(
                    action.communityId,
                    action.previousFollowState,
                    action.newFollowState,
                    ResultState.Unstarted
                )
            )
            useCase.followCommunity(
                FollowCommunityUseCase.RequestValues(
                    action.communityId,
                    action.previousFollowState,
                    action.newFollowState
                ), createCallback(action, store)
            )
        } else {
            // Only this path forwards the incoming action itself.
            next( action )
        }
    }
}
