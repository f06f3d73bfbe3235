package launch

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Starts [intent] for a result delivered to this fragment; when no activity can handle it, [onError] is called
 * instead.
 */
fun Fragment.startActivityForResultSafely(intent: Intent, requestCode: Int, onError: () -> Unit) {
    try {
        startActivityForResult(intent, requestCode)
    } catch (e: ActivityNotFoundException) {
        onError()
    }
}
