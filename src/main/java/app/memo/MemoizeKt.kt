/*
 * Wraps a suspend loader in a cache keyed by its argument.
 */
package app.memo

fun memoize(
    initializer: suspend (Any?) -> Any?,
): SuspendMemoCache =
    SuspendMemoCache(
        initializer = initializer,
    )
