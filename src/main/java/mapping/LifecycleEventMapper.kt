/*
 * Translates each androidx Lifecycle.Event into the LifecycleEvent constant of the same name. The
 * when has no else branch, so a new Lifecycle.Event constant stops it compiling until it is
 * mapped.
 */
package mapping

import androidx.lifecycle.Lifecycle
import app.feed2.LifecycleEvent

object LifecycleEventMapper {

    fun toLifecycleEvent(event: Lifecycle.Event): LifecycleEvent = when (event) {
        Lifecycle.Event.ON_CREATE -> LifecycleEvent.ON_CREATE
        Lifecycle.Event.ON_START -> LifecycleEvent.ON_START
        Lifecycle.Event.ON_RESUME -> LifecycleEvent.ON_RESUME
        Lifecycle.Event.ON_PAUSE -> LifecycleEvent.ON_PAUSE
        Lifecycle.Event.ON_STOP -> LifecycleEvent.ON_STOP
        Lifecycle.Event.ON_DESTROY -> LifecycleEvent.ON_DESTROY
        Lifecycle.Event.ON_ANY -> LifecycleEvent.ON_ANY
    }
}
