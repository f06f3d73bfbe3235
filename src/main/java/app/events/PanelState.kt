/*
 * Panel state: idle, or open with notification and subscription flags.
 */
package app.events

sealed class PanelState {
    data object Idle : PanelState()

    data class Open(
        val isNotified: Boolean,
        val isSubscribed: Boolean,
    ) : PanelState()
}
