package app.helpers

import kotlinx.coroutines.Dispatchers

/** The dispatchers of the tests that run their coroutines at once, on the calling thread. */
object UnconfinedDispatchers : DispatcherProvider {
    override fun io() = Dispatchers.Unconfined
    override fun main() = Dispatchers.Unconfined
    override fun default() = Dispatchers.Unconfined
}

/** The dispatchers of the tests that run their coroutines on the main looper, as the screens do. */
object MainDispatchers : DispatcherProvider {
    override fun io() = Dispatchers.Main
    override fun main() = Dispatchers.Main
    override fun default() = Dispatchers.Main
}
