/*
 * Builds a ClipboardStorage by asking the ClipboardModule for a clipboard use case for the
 * Context, then casting the processed result.
 */
package app.clipboard;

import android.content.Context;

import app.storage.ClipboardStorage;

import hu0.c_2;
import hu0.d_2;

public abstract class StorageProvider implements d_2 {
    public static ClipboardStorage provideStorage(ClipboardModule clipboardModule, Context context) {
        return (ClipboardStorage) c_2.c(clipboardModule.createClipboardUseCase(context));
    }
}
