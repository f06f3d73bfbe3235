/*
 * Turns the outcome of a community-feed fetch into store actions: the response is dispatched as
 * CommunityDetailResult.Succeeded and an error string as Failed, both through the store's own
 * dispatch.
 */
package app.feed.effects

import app.community.events.CommunityDetailResult
import app.community4.FetchCommunityFeedUseCase
import app.community.events.FilterSource
import app.store3.ApiFields
import usecase.UseCase

internal class ReloadCallback(
    private val store: ApiFields<FilterSource, *>
): UseCase.Callback<FetchCommunityFeedUseCase.ResponseValue> {

    override fun onSuccess(response: FetchCommunityFeedUseCase.ResponseValue) {
        store.dispatch(CommunityDetailResult.Succeeded(response))
    }

    override fun onError(error: String) {
        store.dispatch(CommunityDetailResult.Failed(error))
    }
}
