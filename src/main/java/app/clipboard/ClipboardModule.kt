/*
 * Supplies a context-bound ClipboardCopier wherever a ClipboardUseCase is needed.
 */
package app.clipboard

import android.content.Context
import clipboard.ClipboardCopier as AndroidClipboard

class ClipboardModule {
    fun createClipboardUseCase(context: Context): ClipboardUseCase {
        return AndroidClipboard(context)
    }
}
