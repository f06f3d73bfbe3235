/*
 * Contract for recording analytics: user properties, named events with object or string
 * parameters, and screen views.
 */
package analytics.api;

import java.util.Map;

public interface AnalyticsEventLogger {
    void setUserProperty(String propertyName, String value);
    void trackEvent(String eventName, Map<String, Object> params);
    void trackEventWithParams(String category, String action, Map<String, String> params);
    void trackScreen(String screenName);
}
