/*
 * Wraps a failure's exception with a retryable flag that only this class can change.
 */
package app.credential

internal class ErrorResult(
    private val exception: Exception,
    retryable: Boolean,
) {
    var retryable: Boolean = retryable
        private set
}
