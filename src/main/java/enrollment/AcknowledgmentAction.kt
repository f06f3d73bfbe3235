/*
 * Acknowledgment progress as details events: started, completed, or failed carrying an error
 * message.
 */
package enrollment

import app.util3.ErrorMessage

sealed class AcknowledgmentAction : EnrollmentItemDetailsEvent {
    object Started : AcknowledgmentAction()
    object Completed : AcknowledgmentAction()
    data class OnFailed(val error: ErrorMessage) : AcknowledgmentAction()
}
