/*
 * Lifecycle of one search load: started, cancelled, failed with a message, or succeeded with the
 * refresh use case's response.
 */
package app.community.events

import app.community4.RefreshCommunityPageUseCase

sealed class SearchLoadEvent :  FilterSource {
    object Start: SearchLoadEvent()
    data class OnFailed(val errorMessage: String): SearchLoadEvent()
    object Cancel: SearchLoadEvent()
    data class OnSucceed(val result: RefreshCommunityPageUseCase.ResponseValue): SearchLoadEvent()
}
