package sdk.pendo.io.compose

import sdk.pendo.io.PendoInternal

object ComposeStateReporter {

    /**
     * Passes the given state to the current snapshot builder, if it is a Compose one.
     */
    fun reportState(state: Any) {
        (PendoInternal.getComposeStateSnapshotBuilder() as? ComposeStateSnapshotBuilder)
            ?.updateComposeState(state)
    }
}
