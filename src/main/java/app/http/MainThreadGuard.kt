package app.http

import android.os.Looper
import android.os.NetworkOnMainThreadException

object MainThreadGuard {
    /**
     * Asserts that the current thread is NOT the main/UI thread.
     * If called on the main thread, it throws a [NetworkOnMainThreadException].
     */
    fun assertNotOnMainThread() {
        // Compares loopers, so a background thread without a looper also passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw NetworkOnMainThreadException()
        }
    }
}
