/*
 * Holds a shared default request timeout of two seconds, returned in milliseconds as 2000.
 */
package app.content8;

import java.util.concurrent.TimeUnit;

public abstract class RequestTimeouts {
    private static final long defaultTimeoutMillis = TimeUnit.SECONDS.toMillis(2);

    public static final long getDefaultTimeoutMillis() {
        return defaultTimeoutMillis;
    }
}
