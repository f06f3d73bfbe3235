/*
 * isEnabled takes no inputs and always returns true.
 */
package app.journey3;

public abstract class FeatureFlagsKt {
  public static boolean isEnabled() {
    return true;
  }
}
