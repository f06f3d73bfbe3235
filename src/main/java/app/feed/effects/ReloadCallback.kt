package app.feed.effects

import app.community.events.CommunityDetailResult
import app.community4.FetchCommunityFeedUseCase
import app.store3.Store
import usecase.UseCase

/**
 * Turns the feed use case callback into store results: a response becomes Succeeded and an error
 * message becomes Failed.
 */
internal class ReloadCallback(
    private val store: Store
): UseCase.Callback<FetchCommunityFeedUseCase.ResponseValue, String> {

    override fun onResponse(response: FetchCommunityFeedUseCase.ResponseValue) {
        store.dispatch(CommunityDetailResult.Succeeded(response))
    }

    override fun onError(error: String) {
        store.dispatch(CommunityDetailResult.Failed(error))
    }
}
