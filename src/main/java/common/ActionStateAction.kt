package common

import app.feed2.FormActionBase

/**
 * What a one-shot request (like, save, subscribe) reports to its ActionState: started, succeeded,
 * failed with the error's text, or reset once its result is shown.
 */
sealed class ActionStateAction : FormActionBase() {
    object Start : ActionStateAction()
    object Success : ActionStateAction()
    data class Failure(val errorMessage: String) : ActionStateAction()
    object Reset : ActionStateAction()
}
