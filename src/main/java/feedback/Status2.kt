/*
 * Lifecycle of an operation on one resource: started, succeeded, or failed with an error.
 */
package feedback

import app.util3.ErrorMessage

sealed class Status2 : Intent2 {
    /**
     * Abstract, so any case yields its resource id without a cast.
     */
    abstract val resourceId: String

    data class OnStarted(override val resourceId: String) : Status2()

    data class OnSucceed(override val resourceId: String) : Status2()

    data class OnFailed(
        override val resourceId: String,
        val error: ErrorMessage
    ) : Status2()
}
