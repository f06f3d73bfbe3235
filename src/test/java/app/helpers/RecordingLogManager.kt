package app.helpers

import android.content.Context
import app.error2.AppError
import app.error2.LogManager
import app.logging2.Log2

/** The monitor of the tests: keeps the errors that it is given, and does nothing else. */
class RecordingLogManager : LogManager {
    val reported = mutableListOf<AppError>()

    override fun init() = Unit
    override fun setup(context: Context, shouldShowLogs: Boolean, priorityToShow: Int) = Unit
    override fun release() = Unit
    override fun logEvent(event: String, param: String) = Unit
    override fun setListener(listener: AppError) {
        synchronized(reported) { reported += listener }
    }
    override fun report(log: Log2) = Unit
}
