/*
 * Writes messages to android.util.Log under one tag when their priority clears a threshold. Each
 * level has a message-only form that passes a null throwable to the two-argument form. The
 * two-argument form calls isLoggable before the matching Log method. getInstance returns one
 * shared static instance with a fixed tag.
 */
package app.crashlytics;

import android.util.Log;

public class AppLogger {
    static final AppLogger LOGGER = new AppLogger("FirebaseCrashlytics");
    private int level;
    private final String tag;

    public AppLogger(String tag) {
        this.tag = tag;
        this.level = 4;
    }

    /**
     * True when the priority is at or above the threshold. Otherwise Log.isLoggable can still
     * enable it: debug (3) under the default threshold of 4 prints only if the tag is enabled on
     * the device.
     */
    private boolean isLoggable(int level) {
        return this.level <= level || Log.isLoggable(this.tag, level);
    }

    public static AppLogger getInstance() {
        return LOGGER;
    }

    public void debug(String message) {
        debug(message, null);
    }

    public void error(String message, Throwable ex) {
        if (isLoggable(6)) {
            Log.e(this.tag, message, ex);
        }
    }

    public void info(String message) {
        info(message, null);
    }

    public void verbose(String message) {
        verbose(message, null);
    }

    public void warn(String message) {
        warn(message, null);
    }

    public void debug(String message, Throwable ex) {
        if (isLoggable(3)) {
            Log.d(this.tag, message, ex);
        }
    }

    public void error(String message) {
        error(message, null);
    }

    public void info(String message, Throwable ex) {
        if (isLoggable(4)) {
            Log.i(this.tag, message, ex);
        }
    }

    public void verbose(String message, Throwable ex) {
        if (isLoggable(2)) {
            Log.v(this.tag, message, ex);
        }
    }

    public void warn(String message, Throwable ex) {
        if (isLoggable(5)) {
            Log.w(this.tag, message, ex);
        }
    }
}
