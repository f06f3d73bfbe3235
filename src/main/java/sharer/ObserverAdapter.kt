package sharer

import androidx.lifecycle.Observer

/**
 * Wraps a function as an [Observer].
 */
internal class ObserverAdapter<T>(
    private val function: (value: T) -> Unit
) : Observer<T> {

    /**
     * Forwards every emitted value as is, including null.
     */
    override fun onChanged(value: T) = function(value)
}
