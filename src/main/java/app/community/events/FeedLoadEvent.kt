/*
 * Internal lifecycle of one feed load: started, cancelled, failed with a message, or succeeded
 * with the use case's response value.
 */
package app.community.events

import app.community4.FetchCommunityPageUseCase2

internal sealed class FeedLoadEvent : FilterSource {
    object Start: FeedLoadEvent()
    data class OnFailed(val errorMessage: String): FeedLoadEvent()
    object Cancel: FeedLoadEvent()
    data class OnSucceed(val result: FetchCommunityPageUseCase2.ResponseValue): FeedLoadEvent()
}
