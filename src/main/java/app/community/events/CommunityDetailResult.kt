/*
 * Events for loading a community's detail: an Idle state, a failure with a message, or success
 * carrying the feed use case's response value.
 */
package app.community.events

import app.community4.FetchCommunityFeedUseCase

internal sealed class CommunityDetailResult : FilterSource {
    data class Failed(val errorMessage: String) : CommunityDetailResult()
    object Idle : CommunityDetailResult()
    data class Succeeded(val result: FetchCommunityFeedUseCase.ResponseValue) : CommunityDetailResult()
}
