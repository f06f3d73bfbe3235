/*
 * Static gate check whose isEnabled unconditionally returns true.
 */
package app.journeys;

public abstract class FeatureGate {
  public static boolean isEnabled() {
      return true;
  }
}
