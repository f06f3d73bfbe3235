/*
 * isEnabled reads no state and always returns true.
 */
package post;

public abstract class FeatureFlags {
   public static boolean isEnabled() {
      return true;
   }
}
