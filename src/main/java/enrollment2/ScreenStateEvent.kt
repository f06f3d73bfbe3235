/*
 * A single action that carries a new LoadState for the screen.
 */
package enrollment2

import app.store3.Action
import app.store3.LoadState

sealed class ScreenStateEvent : Action {
    data class OnScreenStateChanged(val state: LoadState) : ScreenStateEvent()
}
