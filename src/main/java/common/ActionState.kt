package common

import app.feed2.FormActionBase
import app.feed2.FormStateBase

/**
 * Where a one-shot request stands; each ActionStateAction leads to the same state from any state
 * (any other action throws ClassCastException).
 */
sealed class ActionState : FormStateBase() {
    object Idle : ActionState()
    object Loading : ActionState()
    object Success : ActionState()
    data class Error(val errorMessage: String) : ActionState()

    override fun map(action: FormActionBase): FormStateBase = when (val requestAction = action as ActionStateAction) {
        ActionStateAction.Start -> Loading
        ActionStateAction.Success -> Success
        is ActionStateAction.Failure -> Error(requestAction.errorMessage)
        ActionStateAction.Reset -> Idle
    }
}
