/*
 * Save states, as a ScreenState; a failure carries its message and violation flag.
 */
package app.postedit

import app.util3.ErrorMessage

sealed class PostSaveState: ScreenState {
    object Idle : PostSaveState()
    object Loading : PostSaveState()
    data class OnFailed(val error: ErrorMessage, val isViolation: Boolean) : PostSaveState()
    object Success : PostSaveState()
}
