package notifications;

import kotlin.coroutines.Continuation;

public interface SyncScheduler {
    /**
     * The continuation parameter means this follows the Kotlin suspend function calling
     * convention.
     */
    Object enqueue(Continuation<?> continuation);

    void cancel();
}
