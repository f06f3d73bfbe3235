/*
 * Puts plain text on the system clipboard by posting the work to the main looper, so copy can be
 * called from any thread and returns before the clip is set.
 */
package clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import app.clipboard.ClipboardUseCase

class ClipboardCopier(private val context: Context) : ClipboardUseCase {
    private val handler = Handler(Looper.getMainLooper())

    override fun copy(textToCopy: String, label: String) {
        // This runs the function on the main thread.
        handler.post {
            val clipboard: ClipboardManager? = ContextCompat.getSystemService(context, ClipboardManager::class.java)
            // When the clipboard service is unavailable, the copy is silently dropped.
            if (clipboard != null) {
                // The label describes the clip to the user and is not the copied content.
                val clip = ClipData.newPlainText(label, textToCopy)
                clipboard.setPrimaryClip(clip)
            }
        }
    }
}
