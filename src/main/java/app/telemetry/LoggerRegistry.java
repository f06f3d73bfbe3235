/*
 * Process-wide holder of a LoggerBackend: delegate is a static field initialized to a
 * DefaultLoggerBackend, and both the static getDelegate and the instance method currentDelegate
 * return it.
 */
package app.telemetry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the global {@link LoggerBackend}.
 */
public final class LoggerRegistry {
    public static final LoggerRegistry INSTANCE = new LoggerRegistry();
    private LoggerRegistry() {}

    private static final Map providers = new ConcurrentHashMap<>();
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static LoggerBackend delegate = new DefaultLoggerBackend();

    public static LoggerBackend getDelegate() {
        return delegate;
    }

    public LoggerBackend currentDelegate() {
        return delegate;
    }

}
