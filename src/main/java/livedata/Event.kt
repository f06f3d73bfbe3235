package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

/**
 * A value that is handed out once, so a message is not shown again when the screen observes anew.
 */
class Event<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? = if (handled) {
        null
    } else {
        handled = true
        content
    }
}

/** Observes the events that are not handled yet. */
fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, onEvent: (T) -> Unit) {
    observe(owner) { event -> event?.getContentIfNotHandled()?.let(onEvent) }
}
