/*
 * Search result states as ScreenState values: Idle, Loading, Empty, success with a
 * UserDirectorySearchUseCase response, or failure with an ErrorMessage.
 */
package app.postedit

import app.userdirectory.UserDirectorySearchUseCase
import app.util3.ErrorMessage

sealed class VideoResultState : ScreenState {
    object Idle : VideoResultState()
    object Loading : VideoResultState()
    object Empty : VideoResultState()
    data class OnSucceed(val result: UserDirectorySearchUseCase.SearchResponseValue) : VideoResultState()
    data class OnFailed(val errorMessage: ErrorMessage) : VideoResultState()
}
