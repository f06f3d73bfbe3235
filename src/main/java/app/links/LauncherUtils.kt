package app.links

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher

/** Set the [Intent.FLAG_ACTIVITY_NEW_DOCUMENT] flag and start the activity for result showing a toast if necessary */
fun ActivityResultLauncher<Intent>.startDocumentActivityForResult(
    activity: Activity,
    intent: Intent,
    errorMessage: String?
): Boolean {
    // The caller's intent is changed in place, as in the context variants.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    return launchWithToast(activity, intent, errorMessage)
}

/** Start an activity for result and if no app is found, show the [errorMessage] as a toast */
fun ActivityResultLauncher<Intent>.launchWithToast(
    activity: Activity,
    intent: Intent,
    errorMessage: String?
): Boolean {
    return launchSafely(intent) {
        showToast(errorMessage, activity)
    }
}

/** Start an activity for result and if no app is found, call [onError] */
fun ActivityResultLauncher<Intent>.launchSafely(intent: Intent, onError: () -> Unit): Boolean {
    // Returns true once the launcher accepts the intent; a missing handler gives false after
    // onError runs.
    try {
        launch(intent)
        return true
    } catch (exception: ActivityNotFoundException) {
        onError()
    }
    return false
}

/**
 * Kept separate from the one in ContextUtils because that one is private to its file.
 */
private fun showToast(
    errorMessage: String?,
    context: Activity
) {
    // Only when a non-blank error message was given.
    if (!errorMessage.isNullOrBlank()) {
        // Show the message
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
    }
}
