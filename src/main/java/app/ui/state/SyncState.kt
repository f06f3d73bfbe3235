/*
 * Three sync phases: idle, done, or in progress with an optional progress value.
 */
package app.ui.state

sealed class SyncState {
    object Idle : SyncState()
    object Done : SyncState()
    data class Progress(val progress: Int? = null) : SyncState()
}
