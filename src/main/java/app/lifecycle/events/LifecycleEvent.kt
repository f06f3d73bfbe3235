/*
 * Wraps a screen lifecycle event from app.feed2 as a store Effect.
 */
package app.lifecycle.events

import app.feed2.LifecycleEvent as ScreenLifecycleEvent
import app.store3.Effect

sealed class LifecycleEvent : Effect {
    data class OnLifecycleChanged(val event: ScreenLifecycleEvent) : LifecycleEvent()
}
