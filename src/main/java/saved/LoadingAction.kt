package saved

import app.store3.Action2
import app.util3.ErrorMessage

/**
 * The progress of saving the shown item, which DetailReducer keeps as the state's saving state.
 */
sealed class LoadingAction : Action2 {
    object Started : LoadingAction()
    object Finished : LoadingAction()
    data class Failed(val error: ErrorMessage) : LoadingAction()
}
