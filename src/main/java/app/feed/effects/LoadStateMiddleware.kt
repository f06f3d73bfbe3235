/*
 * Reloads the full community list after certain list events. It passes each action on, then
 * applies the Load, Back and Stop triggers to the allInitialState and allLastPosition fields. It
 * only acts when the mode is neither Writable nor ShareWithCommunity and the initial load is not
 * Loading. The result of fetchCommunities returns through a callback as SubmitEvent.OnSucceed or
 * OnFailed, dispatched through the store.
 */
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
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import usecase.UseCase

class LoadStateMiddleware(private val useCase: CommunityListRepository) : Middleware<FilterSource> {
    private fun createCallback(store: ApiFields<FilterSource, *>): UseCase.Callback<FetchCommunitiesUseCase.ResponseValue> {
        return object : UseCase.Callback<FetchCommunitiesUseCase.ResponseValue> {
            override fun onSuccess(response: FetchCommunitiesUseCase.ResponseValue) {
                store.dispatch(
                        SubmitEvent.OnSucceed(response)
                )
            }

            override fun onError(error: String) {
                store.dispatch(
                        SubmitEvent.OnFailed(error)
                )
            }
        }
    }

    override fun invoke(action: FilterSource, store: ApiFields<FilterSource, *>, next: Next<Action>) {
        next(action)

        val state = store.currentState as CommunityListState
        // This excludes Writable where the followed loader excludes ReadOnly, so the two loaders
        // react in different modes.
        val modeOk = state.mode !is PostPermission.Writable && state.mode !is PostPermission.ShareWithCommunity

        // For example, Load while allInitialState is Error reloads, and Stop reloads whatever the
        // state.
        val shouldReload = (action == CommunityListEvent.Load && state.allInitialState is SimpleLoadingState.Error) || (action == CommunityListEvent.Back && state.allLastPosition == 0) || action == CommunityListEvent.Stop

        if (state.allInitialState !is SimpleLoadingState.Loading && modeOk && shouldReload) {
            // Cancel goes down the chain before the fetch of 30 communities is requested.
            next(
                    SubmitEvent.Cancel
            )

            useCase.executeFetchCommunities(
                    FetchCommunitiesUseCase.RequestValues(30),
                    createCallback(store)
            )
        }
    }
}
