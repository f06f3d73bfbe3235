/*
 * Builds f0_2 process-info records through a builder chain and gathers them for the app's own
 * processes. getRunningProcesses asks ActivityManager for the running processes, keeps only those
 * with the app's uid, and marks as default the one whose name matches the application's process
 * name. getCurrentProcessInfo searches that list and otherwise builds a record from the current
 * pid and a name taken from the platform.
 */
package app.crashlytics

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import li.f0_2

object ProcessInfoHelper {
    fun createProcessInfo(processName: String, pid: Int, importance: Int): f0_2.e_2.d_2.a_2.c_2 = buildProcessInfo(processName, pid, importance, false)

    /**
     * Any argument that is left out becomes a pid of zero, an importance of zero and a non-default
     * process.
     */
    fun buildProcessInfo(processName: String, pid: Int = 0, importance: Int = 0, isDefaultProcess: Boolean = false): f0_2.e_2.d_2.a_2.c_2 = f0_2.e_2.d_2.a_2.c_2.a()
        .e(processName)
        .d(pid)
        .c(importance)
        .b(isDefaultProcess).a()

    fun getRunningProcesses(context: Context): List<f0_2.e_2.d_2.a_2.c_2> {
        val myUid = context.applicationInfo.uid
        val processName = context.applicationInfo.processName
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // If ActivityManager is unavailable, or it reports no process list, the result is an empty
        // list rather than an error.
        return am?.runningAppProcesses.orEmpty().filterNotNull().filter { it.uid == myUid }.map { info ->
            f0_2.e_2.d_2.a_2.c_2.a()
                .e(info.processName)
                .d(info.pid)
                .c(info.importance)
                .b(info.processName == processName).a()
        }
    }

    fun getCurrentProcessInfo(context: Context): f0_2.e_2.d_2.a_2.c_2 {
        val myPid = Process.myPid()
        // When nothing in the list matches, the fallback record has the real pid, but its
        // importance is zero and it is not marked default.
        return getRunningProcesses(context).firstOrNull { it.c() == myPid } ?: buildProcessInfo(getProcessName(), myPid)
    }

    private fun getProcessName(): String {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            Process.myProcessName()
        } else {
            // On older releases a null name from Application.getProcessName becomes an empty
            // string.
            Application.getProcessName() ?: ""
        }
    }
}
