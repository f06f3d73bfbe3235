package app.helpers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Hands out the coroutine dispatchers, so that tests can pass their own.
 */
interface DispatcherProvider {
    fun io(): CoroutineDispatcher
    fun main(): CoroutineDispatcher
    fun default(): CoroutineDispatcher
}
