/*
 * Turns per-activity callbacks into app-wide events: the counters track how many activities are
 * started and resumed, so only the first one in or the last one out matters. The atomic flags stop
 * the same event from firing twice in a row. Resume/pause and start/stop are tracked separately,
 * but stop fires only once the app is also paused.
 */
package app.connectivity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts started and resumed activities and reports when the app as a whole
 * becomes visible, hidden, resumed or paused.
 */
class ActivityLifecycleTracker(
    private val listener: LifecycleListener
) : Application.ActivityLifecycleCallbacks {

    private val resumeCount = AtomicInteger(0)
    private val startCount = AtomicInteger(0)
    /**
     * Both flags start true, so the first resume and the first start each reach the listener.
     */
    private val paused = AtomicBoolean(true)
    private val stopped = AtomicBoolean(true)

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {
        if (resumeCount.decrementAndGet() == 0) {
            if (!paused.getAndSet(true)) {
                listener.onPaused()
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (resumeCount.incrementAndGet() == 1) {
            if (paused.getAndSet(false)) {
                listener.onResumed()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        if (startCount.incrementAndGet() == 1) {
            if (stopped.getAndSet(false)) {
                listener.onStarted()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // If paused is still false here, onStopped is skipped and stopped stays false, so the next
        // onStarted is suppressed as well.
        if (startCount.decrementAndGet() == 0 && paused.get()) {
            listener.onStopped()
            stopped.set(true)
        }
    }

    interface LifecycleListener {
        fun onStarted()
        fun onStopped()
        fun onResumed()
        fun onPaused()
    }
}
