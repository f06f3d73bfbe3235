/*
 * Groups session helpers: a coroutine exception handler that logs uncaught exceptions through the
 * outer logger, an idle-state check, and a comparator over sortKey.
 */
package app.session

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import logging.LogLevel
import logging.LoggerState
import model.ApiFields

class BaseQuery(private val logger: LoggerState) {
    inner class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(key) {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val filter = logger.filter
            val level = LogLevel.ERROR
            // Only ERROR-level output that the filter accepts for this tag is written; the message
            // includes both the exception and the coroutine context.
            if (filter.isLoggable(level, logger.tag)) {
                logger.writer.log(
                    level,
                    logger.tag,
                    "[uncaughtCoroutineException] throwable: $exception, context: $context",
                    exception
                )
            }
        }
    }

    suspend fun collectState(state: BlocksUserAdapter): Boolean = state == BlocksUserAdapter.Idle

    class SortKeyComparator : Comparator<ApiFields> {
        /**
         * compareValues orders a null key before any non-null one.
         */
        override fun compare(a: ApiFields, b: ApiFields): Int = compareValues(a.sortKey, b.sortKey)
    }
}
