package chat.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * Calls [onFirst] for the first emitted value only; every value is still passed downstream.
 */
fun <T> Flow<T>.onFirstEmission(
    onFirst: (T) -> Unit
): Flow<T> {
    // The flag sits outside the flow, so all collections of the returned flow share it. onFirst
    // runs once in total, not once per collector.
    var emitted = false
    return onEach { value ->
        if (emitted) return@onEach
        emitted = true
        onFirst.invoke(value)
    }
}
