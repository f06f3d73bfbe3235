/*
 * Feature switch whose isEnabled check returns true on every call.
 */
package app.preferredlang;

public abstract class PreferredLanguageFeatures {
   public static boolean isEnabled() {
      return true;
   }
}
