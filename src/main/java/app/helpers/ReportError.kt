package app.helpers

import logging.Logger

/**
 * An error case that the caller does not handle, with the caller's words on it: it is logged, and
 * the caller goes on.
 */
fun reportError(message: String = "Error reported") = Logger.e(message)
