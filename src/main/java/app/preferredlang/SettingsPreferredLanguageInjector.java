/*
 * Contract for supplying dependencies to the settings preferred-language fragment.
 */
package app.preferredlang;

import com.calvinor.android.features.preferredlang.SettingsPreferredLanguageFragment;

public interface SettingsPreferredLanguageInjector {
   void inject(SettingsPreferredLanguageFragment fragment);
}
