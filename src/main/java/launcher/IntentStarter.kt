package launcher

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Starts an activity for a fragment's result; when no app handles the intent, [onError] runs.
 */
object IntentStarter {

    @Suppress("DEPRECATION")
    fun startForResult(fragment: Fragment, intent: Intent, requestCode: Int, onError: () -> Unit) {
        try {
            fragment.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            onError()
        }
    }
}
