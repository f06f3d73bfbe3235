/*
 * Contract for supplying dependencies to the preferred-language activity.
 */
package app.preferredlang;

import com.calvinor.android.features.preferredlang.PreferredLanguageActivity;

public interface PreferredLanguageActivityInjector {
   void inject(PreferredLanguageActivity activity);
}
