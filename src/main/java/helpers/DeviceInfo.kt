package helpers

import android.os.Build
import android.os.Looper
import app.helpers.reportError

/** What the device runs, as the screens that differ by Android version ask it. */
object DeviceInfo {
    /** Android 13 (T) and up, where notifications need the runtime permission. */
    @JvmStatic
    fun isAndroidT(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}

/** Reports a state that the caller's branches do not expect to the error monitor. */
fun reportUnexpectedState() = reportError("Unexpected state")

/** Throws unless it runs on the main thread, the one thread where view state may be written. */
fun ensureMainThread() = check(Looper.myLooper() == Looper.getMainLooper()) { "Must run on the main thread" }
