/*
 * Declares Loading and Idle, the two LoadState objects, each an Action.
 */
package app.events

import app.store3.Action

sealed class LoadState : Action {
    data object Loading : LoadState()
    data object Idle : LoadState()
}
