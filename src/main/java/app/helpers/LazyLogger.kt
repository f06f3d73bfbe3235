/*
 * Builds the AppError at once, passes it to the log manager if one is given, logs its text, and
 * always returns null.
 */
package app.helpers

import app.error2.AppError
import app.error2.LogManager
import logging.Logger

fun logLazy(logManager: LogManager?, lazyLog: () -> AppError): Any? {
    val log = lazyLog()
    logManager?.setListener(log)
    Logger.log(log.toString())
    return null
}
