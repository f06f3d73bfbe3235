package app.helpers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The DispatcherProvider that AppModule provides: the coroutine library's own dispatchers.
 */
object Dispatchers : DispatcherProvider {
    override fun io(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
    override fun main(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main
    override fun default(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default
}
