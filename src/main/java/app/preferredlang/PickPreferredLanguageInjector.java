/*
 * Contract for supplying dependencies to a language-picking fragment.
 */
package app.preferredlang;

import com.calvinor.android.features.preferredlang.PickPreferredLanguageFragment;

public interface PickPreferredLanguageInjector {
   void inject(PickPreferredLanguageFragment fragment);
}
