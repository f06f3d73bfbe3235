/*
 * Middleware that restarts the first page of the writable community feed. Each action is passed on
 * first, then the current CommunityListState decides whether a reload applies. If it does, an Idle
 * result goes down the chain and a 30-item fetch starts, and ReloadCallback dispatches that
 * fetch's outcome back into the store.
 */
package app.feed.effects

import app.store3.Action
import app.store3.ApiFields
import app.community.events.CommunityDetailResult
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.PostPermission
import app.community4.CommunityListRepository
import app.community4.FetchCommunityFeedUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.SimpleLoadingState
import usecase.UseCase

internal class ReloadEffect(
    private val useCase: CommunityListRepository
) : Middleware<FilterSource> {

    override fun invoke(action: FilterSource, store: ApiFields<FilterSource, *>, next: Next<Action>) {
        next(action)

        val state = store.currentState as CommunityListState
        val isWritableMode = state.mode is PostPermission.Writable
        val isSendingSearch = action == CommunityListEvent.Stop
        val isLoadingAction = action == CommunityListEvent.Load
        val isLoadingFromTop = action == CommunityListEvent.Back &&
                state.writableLastPosition == 0
        val isInErrorState = state.writableInitialState is SimpleLoadingState.Error

        // Example: Back while writableLastPosition is 0 reloads, Back at position 5 does not, and
        // Load reloads only after the first load failed.
        val shouldLoadFromTop = isLoadingFromTop || (isLoadingAction && isInErrorState) || isSendingSearch

        if (state.writableInitialState !is SimpleLoadingState.Loading &&
            isWritableMode &&
            shouldLoadFromTop) {

            // Sent with next rather than store.dispatch, so it continues down the chain from here
            // before the fetch begins.
            next(CommunityDetailResult.Idle)

            useCase.executeFetchCommunityFeed(
                FetchCommunityFeedUseCase.RequestValues(30),
                createCallback(store)
            )
        }
    }

    private fun createCallback(store: ApiFields<FilterSource, *>): UseCase.Callback<FetchCommunityFeedUseCase.ResponseValue> {
        return ReloadCallback(store)
    }
}
