/*
 * Models the progress of a mark-as-read request as idle, loading, failed with an error message, or
 * done.
 */
package app.store3

import app.util3.ErrorMessage

sealed class MarkAsReadNotificationState : UiState {
    override fun toString() = "MarkAsReadNotificationState"

    object Idle : MarkAsReadNotificationState() {
        override fun toString() = "${super.toString()}.Idle"
    }

    object Loading : MarkAsReadNotificationState() {
        override fun toString() = "${super.toString()}.Loading"
    }

    /**
     * The message is private, so other code sees it only through toString.
     */
    data class Error(
        private val errorMessage: ErrorMessage
    ) : MarkAsReadNotificationState() {
        override fun toString() = "${super.toString()}.Error[errorMessage=$errorMessage]"
    }

    object Done : MarkAsReadNotificationState() {
        override fun toString() = "${super.toString()}.Done"
    }
}
