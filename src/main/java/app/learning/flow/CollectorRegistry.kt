/*
 * Broadcasts each emitted value to every collector currently suspended in collect, so one object
 * is both Flow and FlowCollector. The mutex guards the shared set: collect adds under it and then
 * waits for cancellation, and emit walks the set under it.
 */
package app.learning.flow

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class CollectorRegistry : Flow<Any?>, FlowCollector<Any?> {

    private val mutex = Mutex()
    private val collectors = HashSet<FlowCollector<Any?>>()

    override suspend fun collect(collector: FlowCollector<Any?>) {
        try {
            mutex.withLock {
                collectors.add(collector)
            }
            // 挂起确保不退出——把退出权完全交给协程机制
            awaitCancellation()
        } finally {
            // NonCancellable lets removal acquire the mutex after cancellation.
            withContext(NonCancellable) {
                mutex.withLock {
                    collectors.remove(collector)
                }
            }
        }
    }

    override suspend fun emit(value: Any?) {
        mutex.withLock {
            collectors.forEach {
                // Other failures are dropped so the remaining collectors still receive the value,
                // while cancellation still propagates.
                runCatching { it.emit(value) }.onFailure { e -> if (e is CancellationException) throw e }
            }
        }
    }
}
