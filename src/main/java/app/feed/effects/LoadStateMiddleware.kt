package app.feed.effects

import app.store3.ApiFields
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.PostPermission
import app.community.events.SubmitEvent
import app.community4.CommunityListRepository
import app.community4.FetchCommunitiesUseCase
import app.store3.SimpleLoadingState
import app.store3.Store
import usecase.UseCase

/**
 * Initial load for the all list, skipped in writable and share-with-community modes and while its
 * initial load is already running.
 */
class LoadStateMiddleware(private val useCase: CommunityListRepository) : (FilterSource, Store, (FilterSource) -> Unit) -> Unit {
    private fun createCallback(store: ApiFields<Action, *>): UseCase.Callback<FetchCommunitiesUseCase.ResponseValue, String> {
        return object : UseCase.Callback<FetchCommunitiesUseCase.ResponseValue, String> {
            override fun onSuccess(response: FetchCommunitiesUseCase.ResponseValue) {
                store.dispatch(
                        SubmitEvent.Succeeded(response)
                )
            }

            override fun onError(error: String) {
                store.dispatch(
                        SubmitEvent.Failed(error)
                )
            }
        }
    }

    override fun invoke(action: FilterSource, store: ApiFields<Action, *>, next: (FilterSource) -> Unit) {
        next(action)

        val state = store.getState() as CommunityListState
        val modeOk = state.getMode() !is PostPermission.Writable && state.getMode() !is PostPermission.ShareWithCommunity

        // Reload on Load after an initial error, on Back when nothing is loaded yet (last position
        // 0), or always on Stop.
        val shouldReload = (action == CommunityListEvent.Load && state.getAllInitialState() is SimpleLoadingState.Error) || (action == CommunityListEvent.Back && state.getAllLastPosition() == 0) || action == CommunityListEvent.Stop

        if (state.getAllInitialState() !is SimpleLoadingState.Loading && modeOk && shouldReload) {
            // Cancel goes first so state resets before the 30-item request starts; earlier
            // requests are not cancelled here.
            next(
                    SubmitEvent.Cancel
            )

            useCase.execute(
                    FetchCommunitiesUseCase.RequestValues(30),
                    createCallback(store)
            )
        }
    }
}
