package app.lifecycle.events

import app.feed2.LifecycleEvent

/**
 * A screen state that keeps the screen's last lifecycle event and gives a copy with a new one.
 */
interface ViewState {
    val lifecycleEvent: LifecycleEvent?

    fun withLifecycleEvent(lifecycleEvent: LifecycleEvent): ViewState
}
