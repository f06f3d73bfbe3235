/*
 * Sets a FileExplorerFragment's languageProvider field directly to the given LanguageProvider,
 * overwriting any earlier value.
 */
package app.documentlist;

import com.calvinor.android.features.attachment.FileExplorerFragment;

import app.helpers.LanguageProvider;

public abstract class FileExplorerBinder {

    public static void bind(FileExplorerFragment instance, LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }
}
