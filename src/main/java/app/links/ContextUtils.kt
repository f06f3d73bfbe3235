package app.links

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.widget.Toast

/**
 * Walks the wrapper chain, since a themed or otherwise wrapped context hides the activity behind
 * one or more base contexts.
 */
fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    // Reached for application, service or other non-activity contexts.
    return null
}

/** Start an activity and if no app is found, call [onError] */
fun Context.startActivitySafely(intent: Intent, onError: () -> Unit): Boolean {
    // Only a missing handler is caught; any other failure from startActivity still propagates to
    // the caller.
    try {
        startActivity(intent)
        return true
    } catch (exception: ActivityNotFoundException) {
        onError()
    }
    return false
}

/** Start an activity and if no app is found, show the [errorMessage] as a toast */
fun Context.startActivityWithToast(
    intent: Intent,
    errorMessage: String?
): Boolean {
    return startActivitySafely(intent) {
        // The context passed here is the receiver, so the toast uses the same context that tried
        // to start the activity.
        showToast(errorMessage, this)
    }
}

private fun showToast(
    errorMessage: String?,
    context: Context
) {
    // Only when a non-blank error message was given.
    if (!errorMessage.isNullOrBlank()) {
        // Show the message
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
    }
}

/** Set the [Intent.FLAG_ACTIVITY_NEW_DOCUMENT] flag and start the activity */
fun Context.startDocumentActivity(
    intent: Intent,
    onError: () -> Unit
): Boolean {
    // The flag is added to the caller's intent itself, so it stays set if that intent is reused.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    return startActivitySafely(intent, onError)
}

/** Set the [Intent.FLAG_ACTIVITY_NEW_DOCUMENT] flag and start the intent showing a toast if necessary */
fun Context.startDocumentActivityWithToast(
    intent: Intent,
    errorMessage: String? = null
): Boolean {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    return startActivityWithToast(intent, errorMessage)
}
