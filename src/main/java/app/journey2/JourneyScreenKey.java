/*
 * Public static non-final string, equal to JourneyRouteKey.key; callers can reassign it.
 */
package app.journey2;

public abstract class JourneyScreenKey {
    public static String key = "oy.f";
}
