/*
 * Declares injection into a SelectLanguageActivity instance.
 */
package app.post4;

import com.calvinor.android.features.post.ui.save.SelectLanguageActivity;

public interface SelectLanguageInjector {
    void inject(SelectLanguageActivity selectLanguageActivity);
}
