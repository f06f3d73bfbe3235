/*
 * Interface with six logging operations, each taking an attribute map, plus EventLogDefaults, a
 * static helper that fills in a default map for stopView when a caller omits it.
 */
package app.telemetry;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Receives telemetry events, views and errors. */
public interface LoggerBackend {
    void logEvent(EventType type, String name, Map<String, Object> attrs);

    void stopView(Object view, Map<String,Object> attrs);
    
    void logError(String message, LogChannel logChannel, Throwable error, Map<String, Object> attrs);
    void trackAction(Object element, String action, Map<String, Object> attrs);

    void logTiming(EventType type, String checkout, Map<String, Object> emptyMap);

    void logNotice(EventType type, String s, Map<String, Object> emptyMap);

    abstract class EventLogDefaults {
        // Uses an empty attribute map when bit 2 of the mask is set.
        public static void stopView(LoggerBackend $this, Object kClass, Map map, int mask, Object obj) {
            // A non-null last argument is rejected with UnsupportedOperationException before any
            // map handling.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: stopView");
            }
            // Example: mask 2 or 3 replaces map with an empty map, while mask 0 or 1 passes the
            // caller's map unchanged.
            if ((mask & 2) != 0) {
                map = MapsKt.emptyMap();
            }
            $this.stopView(kClass, map);
        }
    }
}
