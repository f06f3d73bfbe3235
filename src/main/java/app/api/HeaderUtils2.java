/*
 * Builds OkHttp Headers from a map by adding each entry in the map's iteration order. The public
 * method only forwards to the private builder.
 */
package app.api;

import okhttp3.Headers;

import java.util.Map;

public abstract class HeaderUtils2 {
    public static final Headers toHeaders(Map<String, String> headers) {
        return buildHeaders(headers);
    }

    private static final Headers buildHeaders(Map<String, String> headers) {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // add validates both the name and the value, so one bad entry makes the whole
            // conversion throw.
            builder.add(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }
}
