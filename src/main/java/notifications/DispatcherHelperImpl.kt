/*
 * Bridges Firebase Messaging's callback-based token fetch into a suspend call and deletes the
 * token on cancel.
 */
package notifications

import logging.Logger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DispatcherHelperImpl : SyncScheduler {

    private val firebaseMessaging = FirebaseMessaging.getInstance()

    /**
     * Suspends until the token task completes; the listener resumes exactly once, with the token
     * or with null on failure.
     */
    override suspend fun enqueue(): String? {
        return suspendCoroutine { continuation ->
            firebaseMessaging.token.addOnCompleteListener(TokenCompleteListener(continuation))
        }
    }

    override fun cancel() {
        // Only IOException is caught and logged; other exceptions propagate to the caller.
        try {
            firebaseMessaging.deleteToken()!!
        } catch (e: IOException) {
            Logger.forest.d(e, "Impossible to delete Firebase token")
        }
    }

    private class TokenCompleteListener(private val continuation: Continuation<String?>) :
        OnCompleteListener<String> {

        override fun onComplete(task: Task<String>) {
            // Any task exception, or one thrown while reading the result, is logged and turned
            // into null, so the caller never sees it.
            val value: String? = try {
                val exception = task.exception
                if (exception != null) {
                    throw exception
                }

                task.result
            } catch (e: Exception) {
                Logger.forest.d(e, "Impossible to get Firebase token")
                null
            }
            continuation.resume(value)
        }
    }
}
