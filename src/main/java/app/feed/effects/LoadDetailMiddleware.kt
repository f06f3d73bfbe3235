/*
 * Reloads the followed community page after certain list events. It first passes each action down
 * the chain and then reads CommunityListState. A reload needs three things: the mode is neither
 * ReadOnly nor ShareWithCommunity, the followed initial load is not already Loading, and the
 * action is one of the triggers. The repository reports the result through a callback, which
 * dispatches CommunityPostResult through the store.
 */
package app.feed.effects

import app.store3.ApiFields
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.CommunityPostResult
import app.community.events.FilterSource
import app.community.events.PostPermission
import app.community4.CommunityListRepository
import app.community4.FetchCommunityPageUseCase
import app.store3.SimpleLoadingState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import usecase.UseCase

class LoadDetailMiddleware(private val useCase: CommunityListRepository) : Middleware<FilterSource> {
    private fun createCallback(store: ApiFields<FilterSource, *>): UseCase.Callback<FetchCommunityPageUseCase.ResponseValue> {
        return object : UseCase.Callback<FetchCommunityPageUseCase.ResponseValue> {
            override fun onSuccess(response: FetchCommunityPageUseCase.ResponseValue) {
                store.dispatch(
                        CommunityPostResult.Succeeded(response)
                )
            }

            override fun onError(error: String) {
                store.dispatch(
                        CommunityPostResult.Failed(error)
                )
            }
        }
    }

    override fun invoke(action: FilterSource, store: ApiFields<FilterSource, *>, next: Next<Action>) {
        next(action)

        val state = store.currentState as CommunityListState
        val modeOk = state.mode !is PostPermission.ReadOnly && state.mode !is PostPermission.ShareWithCommunity

        // There are three triggers: Load after the initial load failed, Back while
        // followedLastPosition is 0, or Stop in any state. For example, Back with position 0 and a
        // Success initial state reloads.
        val shouldReload = (action == CommunityListEvent.Load && state.followedInitialState is SimpleLoadingState.Error) || (action == CommunityListEvent.Back && state.followedLastPosition == 0) || action == CommunityListEvent.Stop

        if (state.followedInitialState !is SimpleLoadingState.Loading && modeOk && shouldReload) {
            // Idle is passed down the chain with next before the fetch is requested. The later
            // result comes back through store.dispatch instead.
            next(
                    CommunityPostResult.Idle
            )

            useCase.executeFetchCommunityPage(
                    FetchCommunityPageUseCase.RequestValues(30),
                    createCallback(store)
            )
        }
    }
}
