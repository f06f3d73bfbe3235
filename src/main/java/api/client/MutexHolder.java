/*
 * Holds one process-wide coroutine Mutex, created unlocked and handed to every caller of getMutex.
 */
package api.client;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public abstract class MutexHolder {
    private static final Mutex mutex = MutexKt.Mutex(false);

    public static final Mutex getMutex() {
        return mutex;
    }
}
