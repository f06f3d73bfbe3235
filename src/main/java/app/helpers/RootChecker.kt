package app.helpers

/**
 * Checks the device before the start's session check: a sign-out stops with the failure's message when it fails.
 */
interface RootChecker {
    fun check(): RootCheckResult
}

/** What [RootChecker.check] found: the device may be used, or not, with the message that the sign-in shows. */
sealed class RootCheckResult {
    data object Success : RootCheckResult()
    data class Failure(val message: String) : RootCheckResult()
}
