/*
 * ScreenState outcomes: Empty, success holding a GetCommunityUseCase response, or failure holding
 * an ErrorMessage.
 */
package app.postedit

import app.community4.GetCommunityUseCase
import app.util3.ErrorMessage

sealed class ApiResultState : ScreenState {
    object Empty : ApiResultState()
    data class OnSucceed(val result: GetCommunityUseCase.ResponseValue) : ApiResultState()
    data class OnFailed(val errorMessage: ErrorMessage) : ApiResultState()
}
