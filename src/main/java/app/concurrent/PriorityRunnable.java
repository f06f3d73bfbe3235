package app.concurrent;

import android.os.Process;

/**
 * Sets the Android thread priority on the running thread itself, since that priority applies per
 * thread and not to the Thread object.
 */
final class PriorityRunnable implements Runnable {
    
    private final Runnable runnable;

    public PriorityRunnable(Runnable runnable, int priority) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // Always runs the task at default priority; the constructor's priority is not used.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        // The task runs after the priority is set, so all of its work sees the reset priority.
        this.runnable.run();
    }
}
