package app.api;

import net.jalvovia.protocol.u_2;

import java.util.Map;

public abstract class HeaderUtils2 {
    public static final u_2 toHeaders(Map<String, String> headers) {
        return buildHeaders(headers);
    }

    private static final u_2 buildHeaders(Map<String, String> headers) {
        u_2.a_2 builder = new u_2.a_2();
        // Headers are added in the map's iteration order, one call per entry; a null map throws
        // NullPointerException.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.a(entry.getKey(), entry.getValue());
        }

        return builder.f();
    }
}
