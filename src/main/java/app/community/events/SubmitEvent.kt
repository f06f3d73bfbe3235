/*
 * Internal submit outcomes, with no start event: cancelled, failed with a message, or succeeded
 * with FetchCommunitiesUseCase's response.
 */
package app.community.events

import app.community4.FetchCommunitiesUseCase

internal sealed class SubmitEvent : FilterSource {
    data class OnFailed(val errorMessage: String): SubmitEvent()
    object Cancel: SubmitEvent()
    data class OnSucceed(val result: FetchCommunitiesUseCase.ResponseValue): SubmitEvent()
}
