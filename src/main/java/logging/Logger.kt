/*
 * Every named method only picks a priority and hands on to emit, so the aliases of one level log
 * the same way. The companion is itself an untagged Logger, so calls on the class name log without
 * a tag. tag() builds a new tagged Logger on each call.
 */
package logging

import android.util.Log
import timber.log.Timber

/**
 * The app's log: every call is handed on to the trees planted in Timber, under this logger's tag
 * when it has one. `Logger.d(...)`, `Logger.forest.d(...)` and `Logger.tag(TAG).d(...)` all log.
 */
open class Logger private constructor(private val tag: String?) {

    /**
     * The tree is looked up on every call, because Timber.tag sets a tag for the next log call
     * only.
     */
    private fun emit(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
        val tree = if (tag == null) Timber.asTree() else Timber.tag(tag)
        tree.log(priority, t, message, *args)
    }

    fun d(message: String?, vararg args: Any?) = emit(Log.DEBUG, null, message, args)
    fun d(t: Throwable?, message: String?, vararg args: Any?) = emit(Log.DEBUG, t, message, args)
    /**
     * The throwable-only overloads pass a null message and no arguments, so Timber logs the
     * throwable alone.
     */
    fun d(t: Throwable?) = emit(Log.DEBUG, t, null, emptyArray())
    fun debug(message: String?, vararg args: Any?) = emit(Log.DEBUG, null, message, args)
    /**
     * log(...) is another DEBUG alias, not a level of its own.
     */
    fun log(message: String?, vararg args: Any?) = emit(Log.DEBUG, null, message, args)
    fun log(t: Throwable?) = emit(Log.DEBUG, t, null, emptyArray())

    fun i(message: String?, vararg args: Any?) = emit(Log.INFO, null, message, args)
    fun info(message: String?, vararg args: Any?) = emit(Log.INFO, null, message, args)

    fun w(message: String?, vararg args: Any?) = emit(Log.WARN, null, message, args)
    fun warn(message: String?, vararg args: Any?) = emit(Log.WARN, null, message, args)
    /**
     * Like w and warn, this logs at WARN.
     */
    fun logWarning(message: String?, vararg args: Any?) = emit(Log.WARN, null, message, args)

    fun e(message: String?, vararg args: Any?) = emit(Log.ERROR, null, message, args)
    fun e(t: Throwable?, message: String?, vararg args: Any?) = emit(Log.ERROR, t, message, args)
    fun e(t: Throwable?) = emit(Log.ERROR, t, null, emptyArray())
    fun error(message: String?, vararg args: Any?) = emit(Log.ERROR, null, message, args)
    fun error(t: Throwable?, message: String?, vararg args: Any?) = emit(Log.ERROR, t, message, args)
    fun error(t: Throwable?) = emit(Log.ERROR, t, null, emptyArray())
    /**
     * Like e and error, this logs at ERROR.
     */
    fun logError(message: String?, vararg args: Any?) = emit(Log.ERROR, null, message, args)
    fun logError(t: Throwable?) = emit(Log.ERROR, t, null, emptyArray())

    /** The untagged logger. */
    companion object LogForest : Logger(null) {
        // Returns the companion itself, so Logger.forest.d(...) and Logger.d(...) are the same
        // call.
        val forest: LogForest
            get() = this

        // @JvmStatic lets Java call Logger.tag(...) directly on the class. Nothing is cached, so
        // each call builds a new Logger.
        @JvmStatic
        fun tag(tag: String): Logger = Logger(tag)
    }
}
