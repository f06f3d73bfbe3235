/*
 * Holds a mutable public static tag string, equal to JourneyScreenTags.TAG.
 */
package app.journeys;

public abstract class JourneyViewTags {
  public static String TAG = "tx.v";
}
