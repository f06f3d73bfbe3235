package screen

import app.instance2.Instance
import app.util3.ErrorMessage

/** The owner's default instance, whose slug the reports page's address names, or why there is none. */
sealed class InstanceIdAction : Action {
    data class Success(val instance: Instance) : InstanceIdAction()
    data class Error(val error: ErrorMessage) : InstanceIdAction()
}
