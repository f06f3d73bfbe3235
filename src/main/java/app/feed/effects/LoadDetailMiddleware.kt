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
import app.store3.Store
import usecase.UseCase

/**
 * Initial load for the followed list, skipped in read-only and share-with-community modes and
 * while its initial load is running.
 */
class LoadDetailMiddleware(private val useCase: CommunityListRepository) : (FilterSource, Store, (FilterSource) -> Unit) -> Unit {
    private fun createCallback(store: ApiFields<Action, *>): UseCase.Callback<FetchCommunityPageUseCase.ResponseValue, String> {
        return object : UseCase.Callback<FetchCommunityPageUseCase.ResponseValue, String> {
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

    override fun invoke(action: FilterSource, store: ApiFields<Action, *>, next: (FilterSource) -> Unit) {
        next(action)

        val state = store.getState() as CommunityListState
        val modeOk = state.getMode() !is PostPermission.ReadOnly && state.getMode() !is PostPermission.ShareWithCommunity

        // Same triggers as the all list, but using the followed initial state and followed last
        // position.
        val shouldReload = (action == CommunityListEvent.Load && state.getFollowedInitialState() is SimpleLoadingState.Error) || (action == CommunityListEvent.Back && state.getFollowedLastPosition() == 0) || action == CommunityListEvent.Stop

        if (state.getFollowedInitialState() !is SimpleLoadingState.Loading && modeOk && shouldReload) {
            // Idle is sent before the 30-item task is created so state resets before its callback
            // dispatches a result.
            next(
                    CommunityPostResult.Idle
            )

            useCase.createTask(
                    FetchCommunityPageUseCase.RequestValues(30),
                    createCallback(store)
            )
        }
    }
}
