/*
 * Holds a mutable public static tag string, equal to JourneyViewTags.TAG.
 */
package app.journeys;

public abstract class JourneyScreenTags {
  public static String TAG = "tx.v";
}
