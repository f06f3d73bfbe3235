package app.community.events

import app.community4.FetchCommunityFeedUseCase

/**
 * Events for a feed fetch; OnSucceed carries the use case response unchanged.
 */
internal sealed class CommunityDetailResult : FilterSource {
    data class OnFailed(val errorMessage: String) : CommunityDetailResult()
    object OnStarted : CommunityDetailResult()
    data class OnSucceed(val result: FetchCommunityFeedUseCase.ResponseValue) : CommunityDetailResult()
}
