/*
 * Holds one public, reassignable string constant named TAG.
 */
package app.preferredlang;

public abstract class PreferredLanguageLogger {
   public static String TAG = "b40.j";
}
