package app.base2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import app.feed2.CompletionResult

/**
 * Activitatem incipit; si nulla activitas invenitur, [onError] vocatur et false redditur.
 */
fun Activity.startActivityOrReport(intent: Intent, requestCode: Int, onError: () -> Unit): Boolean {
    // Returns true once the start call returns without throwing; it does not mean a result will
    // arrive.
    return try {
        startActivityForResult(intent, requestCode)
        true
    } catch (e: ActivityNotFoundException) {
        // Only a missing target activity is caught here; any other exception still propagates.
        onError.invoke()
        false
    }
}

/**
 * Ut [startActivityOrReport], sed activitatem ut novum documentum incipit.
 */
fun Activity.startNewDocumentActivity(intent: Intent, requestCode: Int, onError: () -> Unit): Boolean {
    // Mutates the caller's intent, so the flag stays on it if the intent is reused.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    return startActivityOrReport(intent, requestCode, onError)
}

/**
 * Reddit statum complementi indicationis @see Activity.RESULT_*
 */
fun CompletionResult.toResultCode(): Int = when (this) {
    CompletionResult.OK -> Activity.RESULT_OK
    CompletionResult.CANCELED -> Activity.RESULT_CANCELED
    CompletionResult.FIRST_USER -> Activity.RESULT_FIRST_USER
}
