/*
 * Events for loading a single community page: Idle, failure with a message, or success carrying
 * the page use case's response value.
 */
package app.community.events

import app.community4.FetchCommunityPageUseCase

internal sealed class CommunityPostResult : FilterSource {
    data class Failed(val errorMessage: String) : CommunityPostResult()
    object Idle : CommunityPostResult()
    data class Succeeded(val result: FetchCommunityPageUseCase.ResponseValue) : CommunityPostResult()
}
