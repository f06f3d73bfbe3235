/*
 * Action reporting a new LoadState; this is the type carried by the store's outputData flow.
 */
package app.enrollment.list

import app.store3.Action
import app.store3.LoadState

sealed class ScreenStateEvent : Action {
    data class OnScreenStateChanged(val state: LoadState) : ScreenStateEvent()
}
