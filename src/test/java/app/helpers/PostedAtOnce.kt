package app.helpers

import android.os.Handler
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import org.junit.rules.TestWatcher
import org.junit.runner.Description

/**
 * The stores post their state to the main thread (in the program they reduce on the graph's
 * background executor); these tests run their stores on the test's main thread, where a state that
 * is posted is delivered at once, as LiveData.setValue would. Posts from other threads still go
 * through the main looper.
 */
class PostedAtOnce : TestWatcher() {
    override fun starting(description: Description) {
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun isMainThread() = Looper.getMainLooper().thread === Thread.currentThread()
            override fun postToMainThread(runnable: Runnable) {
                if (isMainThread) runnable.run() else Handler(Looper.getMainLooper()).post(runnable)
            }
        })
    }

    override fun finished(description: Description) = ArchTaskExecutor.getInstance().setDelegate(null)
}
