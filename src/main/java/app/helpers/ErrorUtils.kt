package app.helpers

import logging.Logger

/**
 * What the app does with a case that its code does not expect or handle: it is logged, and the
 * caller goes on.
 */
object ErrorUtils {
    @JvmStatic
    fun report() = Logger.w("Unexpected case reported")

    /** The same, with the caller's words on the case. */
    @JvmStatic
    fun report(message: String) = Logger.w(message)

    @JvmStatic
    fun reportUnexpected() = Logger.w("Unexpected value")

    /** The same, with the caller's words on the value. */
    @JvmStatic
    fun reportUnexpected(message: String) = Logger.w(message)

    /** The top-level [app.helpers.reportError], for the callers that name it here. */
    @JvmStatic
    fun reportError() = app.helpers.reportError()

    @JvmStatic
    fun unhandled() = Logger.w("Unhandled case")

    @JvmStatic
    fun reportUnknownEvent() = Logger.w("Unknown event")

    @JvmStatic
    fun showError() = Logger.w("Unexpected state shown as an error")

    /** The same, with the caller's words on the state. */
    @JvmStatic
    fun showErrorMessage(message: String) = Logger.w(message)

    @JvmStatic
    fun log(message: String) = Logger.d(message)

    @JvmStatic
    @JvmOverloads
    fun logError(message: String = "Error") = Logger.e(message)

    /** A case that needs nothing done. */
    @JvmStatic
    fun noOp() = Unit

    /** A case that the code's own flow never reaches; should it come, it is logged. */
    @JvmStatic
    fun unreachable() = Logger.w("Unreachable case reached")

    /** A result that the caller does not use. */
    @JvmStatic
    fun ignoreResult() = Unit
}
