package app.ui.core

import androidx.compose.foundation.MutatePriority
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

/**
 * Runs at most one block at a time. A new mutate cancels the running one unless the running one
 * has a strictly higher priority.
 */
class MutatorMutex {
    private val mutex = Mutex()
    private val currentMutator = AtomicReference<MutatorEntry?>(null)

    suspend fun <R> mutate(
        priority: MutatePriority, block: suspend () -> R
    ): R = coroutineScope {
        // Later callers cancel this scope's Job, which cancels block and anything it launched.
        val mutatorEntry = MutatorEntry(priority, coroutineContext[Job]!!)
        // Swap in the latest mutator and cancel the old one
        replaceCurrent(mutatorEntry)
        // Make sure we are the only mutate since the old mutate can have the mutex while we're
        // here.
        mutex.lock()
        try {
            block()
        } finally {
            // Clear the current mutator if we are the latest mutate call
            currentMutator.compareAndSet(mutatorEntry, null)
            mutex.unlock()
        }
    }

    fun tryMutate(block: () -> Unit): Boolean {
        // Registers no entry, so mutate never cancels this block. Returns false without running
        // block when the lock is held.
        val acquired = mutex.tryLock()
        if (acquired) {
            try {
                block()
            } finally {
                mutex.unlock()
            }
        }
        return acquired
    }

    /**
     * Replaces the current [MutatorEntry] with the given [mutatorEntry] and cancels the old one.
     *
     * If the current [MutatorEntry] has a higher priority (via [MutatorEntry.hasHigherOrEqualPriority]),
     * this method leaves the old mutation as [currentMutator] and throws a [CancellationException].
     *
     * @param mutatorEntry The [MutatorEntry] to set as the [currentMutator].
     */
    private fun replaceCurrent(mutatorEntry: MutatorEntry) {
        while (true) {
            val oldEntry = currentMutator.get()
            // Equal priority also replaces, so the newest caller wins ties. If another caller
            // swaps first, compareAndSet fails and the loop reads the entry again.
            if (oldEntry == null || mutatorEntry.hasHigherOrEqualPriority(oldEntry)) {
                if (currentMutator.compareAndSet(oldEntry, mutatorEntry)) {
                    oldEntry?.cancelJob()
                    break
                }
            } else {
                throw CancellationException("Current mutation had a higher priority")
            }
        }
    }

    /**
     * Internal tracking entry for tracking ongoing mutations and their priorities.
     */
    private class MutatorEntry(
        private val priority: MutatePriority, private val job: Job
    ) {
        /**
         * Compares by MutatePriority's enum declaration order.
         */
        fun hasHigherOrEqualPriority(other: MutatorEntry): Boolean = priority >= other.priority

        fun cancelJob() {
            job.cancel()
        }
    }
}
