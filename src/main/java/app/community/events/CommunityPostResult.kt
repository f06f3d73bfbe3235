package app.community.events

import app.community4.FetchCommunityPageUseCase

/**
 * Events for a single post fetch; each is dispatched through the store as a FilterSource action.
 */
internal sealed class CommunityPostResult : FilterSource {
    data class OnFailed(val errorMessage: String) : CommunityPostResult()
    object OnStarted : CommunityPostResult()
    data class OnSucceed(val result: FetchCommunityPageUseCase.ResponseValue) : CommunityPostResult()
}
