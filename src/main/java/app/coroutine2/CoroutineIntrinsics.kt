package app.coroutine2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Creates an unintercepted coroutine with receiver type [R] and result type [T].
 * This function creates a new, fresh instance of suspendable computation every time it is invoked.
 * To start executing the created coroutine, invoke `resume(Unit)` on the returned [Continuation] instance.
 */
internal fun <R, T> (suspend R.() -> T).createCoroutine(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> = createCoroutineUnintercepted(receiver, completion)

/**
 * Wraps [completion] in a continuation that passes any result on to it unchanged.
 */
private fun <T> createSimpleContinuation(completion: Continuation<T>): Continuation<T> =
    Continuation(completion.context) { result -> completion.resumeWith(result) }

/**
 * Intercept continuation, or return it unchanged if it cannot be intercepted.
 */
internal fun <T> Continuation<T>.interceptContinuation(): Continuation<T> = intercepted()

/**
 * Starts unintercepted coroutine with receiver type [R] and result type [T].
 * The completion continuation [completion] is invoked when coroutine completes with result or exception.
 *
 * Returns the coroutine's result directly if it completed without suspending,
 * otherwise the suspension marker.
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
): Any? {
    // The wrapper shares completion's context and forwards every result, so the coroutine
    // completes into a separate continuation object rather than into completion itself.
    val newCompletion = createSimpleContinuation(completion)
    // A suspend function type with receiver also implements a plain function taking the
    // continuation as an extra last argument. Invoking it runs the body on the calling thread with
    // no dispatch until the first suspension. The return is either the result or
    // COROUTINE_SUSPENDED.
    return (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, newCompletion)
}

/**
 * Starts unintercepted coroutine with receiver type [R], parameter type [P] and result type [T].
 * The completion continuation [completion] is invoked when coroutine completes with result or exception.
 *
 * Returns the coroutine's result directly if it completed without suspending,
 * otherwise the suspension marker.
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, P, T> (suspend R.(P) -> T).startCoroutine(
    receiver: R,
    param: P,
    completion: Continuation<T>
): Any? {
    val newCompletion = createSimpleContinuation(completion)
    // Arguments go in the order receiver, parameter, continuation. The result takes the same two
    // forms as the receiver-only variant.
    return (this as Function3<R, P, Continuation<T>, Any?>).invoke(receiver, param, newCompletion)
}
