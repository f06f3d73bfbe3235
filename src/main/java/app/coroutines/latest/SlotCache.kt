package app.coroutines.latest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import java.util.concurrent.atomic.AtomicReference

/**
 * Keeps the latest computed value and the [Job] of the computation that produced it.
 * Starting a new computation cancels the previous one and waits for it to finish
 * before the new value is reduced.
 */
object SlotCache {

    /**
     * Job is null only if a caller stores a pair built elsewhere; currentValue and computeInSlot
     * read it through a safe cast so an empty slot yields null.
     */
    private class JobValuePair(val job: Job?, val value: Any?)

    fun createSlot(): AtomicReference<Any?> =
        slotOf(slot = AtomicReference<Any?>(null))

    private fun slotOf(slot: AtomicReference<Any?>): AtomicReference<Any?> = slot

    /**
     * Returns null both for an empty slot and for a stored null value; the slot is emptied again
     * once reduce finishes, so this is only non-null during a running reduce.
     */
    fun currentValue(slot: AtomicReference<Any?>): Any? = (slot.get() as JobValuePair?)?.value

    /**
     * Computes a value with [next] and stores it in [slot] together with the job of the
     * current scope. If the slot held another computation, that one is cancelled and
     * awaited first.
     * The [reduce] function is then called with the computed value; afterwards the slot is
     * cleared, unless a newer computation has already replaced it.
     */
    suspend fun computeInSlot(
        slot: AtomicReference<Any?>,
        next: (CoroutineScope) -> Any?,
        reduce: suspend (Any?) -> Any?
    ): Any? =
        coroutineScope {
            //pair the ongoing job with the computed value
            val next = JobValuePair(coroutineContext.job, next.invoke(this))
            //remember previous job and store our value
            val prev = slot.getAndSet(next) as JobValuePair?
            //cancel previous and wait for it to complete
            prev?.job?.cancelAndJoin()
            // The slot is cleared by compareAndSet on this exact pair, so a newer call that
            // already swapped in its own pair is left untouched; the finally also clears it when
            // reduce throws or is cancelled.
            try {
                //process the value from the calculation
                reduce.invoke(next.value)
            } finally {
                //ready to be replaced
                slot.compareAndSet(next, null)
            }
        }
}
