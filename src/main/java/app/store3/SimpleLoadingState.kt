/*
 * Describes a simple load as idle, loading or failed, each printing its nested name, such as
 * SimpleLoadingState.Loading.
 */
package app.store3

import app.util3.ErrorMessage

sealed class SimpleLoadingState: UiState {
    override fun toString() = "SimpleLoadingState"

    object Idle : SimpleLoadingState() {
        override fun toString() = "${super.toString()}.Idle"
    }

    object Loading : SimpleLoadingState() {
        override fun toString() = "${super.toString()}.Loading"
    }

    /**
     * As a data class, two errors with equal messages are equal, so assigning one over the other
     * is not a state change.
     */
    data class Error(val errorMessage: ErrorMessage) : SimpleLoadingState() {
        override fun toString() = "${super.toString()}.Error[errorMessage=$errorMessage]"

        /** The message under the name that most readers use. */
        val error: ErrorMessage get() = errorMessage
    }
}
