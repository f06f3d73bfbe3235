/*
 * Creates threads through the executor's default factory, wrapping each task in a PriorityRunnable
 * and giving every thread the same fixed name, so all threads from one factory share that name.
 */
package app.concurrent;

import android.os.Process;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public NamedThreadFactory(String name) {
        // A null name fails here, at construction, instead of later in setName.
        Objects.requireNonNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable, Process.THREAD_PRIORITY_DEFAULT));
        thread.setName(this.name);
        return thread;
    }
}
