package app.clipboard

import android.content.Context
import app.clipboard.platform.AndroidClipboard
import app.clipboard.usecase.ClipboardUseCase

class ClipboardModule {
    /**
     * Returns the Android platform clipboard for the given context.
     */
    fun createClipboardUseCase(context: Context): ClipboardUseCase {
        return AndroidClipboard(context)
    }
}
