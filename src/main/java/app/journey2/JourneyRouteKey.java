/*
 * Public static non-final string, equal to JourneyScreenKey.key; callers can reassign it.
 */
package app.journey2;

public abstract class JourneyRouteKey {
    public static String key = "oy.f";
}
