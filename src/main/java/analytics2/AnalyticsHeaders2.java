/*
 * Builds the analytics request header as a name/value pair.
 */
package analytics2;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;

public abstract class AnalyticsHeaders2 {
    public static final Pair analyticsHeader(boolean optedOut) {
        Pair headers;
        // When optedOut is true the value is null, and when it is false the value is "off"; the
        // header name is the same either way.
        if (optedOut) {
            headers = new Pair<>("X-CALVINOR-ANALYTICS", null);
        } else if (optedOut) {
            throw new NoWhenBranchMatchedException();
        } else {
            headers = new Pair<>("X-CALVINOR-ANALYTICS", "off");
        }
        return headers;
    }
}
