@file:JvmName("b_2")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package h81

import b81.c0_2
import b81.e2_2
import g81.a0
import g81.l0_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Completes this scope with the cause of the dispatch failure and rethrows that cause.
 */
private fun a0<*>.a(e: DispatchException): Nothing {
    D0(c0_2(e.cause))
    throw e.cause
}

/**
 * True unless [e] is a timeout raised by this very scope.
 */
private fun a0<*>.b(e: Throwable): Boolean {
    // Identity comparison: a timeout raised by any other scope counts as an ordinary failure and
    // is rethrown.
    return e !is TimeoutCancellationException || e.f !== this
}

/**
 * Runs the block right away in the caller's thread, without dispatching,
 * and hands its outcome to [completion].
 */
fun <R, T> (suspend R.() -> T).c(
    receiver: R,
    completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = actualCompletion.context
        // The value from i is handed back to f in the finally block, so it is undone even when the
        // block throws.
        val countOrElement = l0_2.i(context, null)
        try {
            probeCoroutineResumed(actualCompletion)
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            l0_2.f(context, countOrElement)
        }
    } catch (e: Throwable) {
        // Like a, a dispatch failure is unwrapped so completion receives its cause.
        val cause = if (e is DispatchException) {
            e.cause
        } else {
            e
        }
        actualCompletion.resumeWith(Result.failure(cause))
        return
    }
    // On suspension the block resumes completion itself later; resuming here too would complete it
    // twice.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs the block undispatched in this scope and returns its result, or
 * [COROUTINE_SUSPENDED] while it or its children are still running.
 * Every failure is rethrown.
 */
fun <T, R> a0<T>.d(receiver: R, block: suspend R.() -> T): Any? =
    f(true, receiver, block)

/**
 * Same as [d], except that a timeout of this scope itself is not rethrown
 * when the block has finished normally.
 */
fun <T, R> a0<T>.e(receiver: R, block: suspend R.() -> T): Any? =
    f(false, receiver, block)

private fun <T, R> a0<T>.f(
    rethrowAll: Boolean,
    receiver: R,
    block: suspend R.() -> T,
): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: DispatchException) {
        a(e)
    } catch (e: Throwable) {
        c0_2(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = E0(result)
    // children have not finished yet
    if (state === e2_2.b) return COROUTINE_SUSPENDED
    f1()

    return if (state is c0_2) {
        when {
            // In e mode, a timeout of this scope itself gives way: the block's own exception is
            // thrown if it failed, otherwise its value is returned.
            rethrowAll || b(state.a) -> throw state.a
            result is c0_2 -> throw result.a
            else -> result
        }
    } else {
        e2_2.h(state)
    }
}
