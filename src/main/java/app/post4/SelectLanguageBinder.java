/*
 * Assigns the given LanguageProvider to the languageProvider field of a SelectLanguageActivity;
 * the field must be accessible from this package.
 */
package app.post4;

import com.calvinor.android.features.post.ui.save.SelectLanguageActivity;

import app.helpers.LanguageProvider;

public abstract class SelectLanguageBinder {
    public static void bind(SelectLanguageActivity instance, LanguageProvider provider) {
        instance.languageProvider = provider;
    }
}
