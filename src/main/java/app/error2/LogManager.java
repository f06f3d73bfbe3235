/*
 * Logging contract extending ErrorReporter with init, setup and release calls, event logging as
 * event and parameter strings, and setListener taking an AppError, which the default record method
 * reuses.
 */
package app.error2;

import android.content.Context;

import app.logging2.ErrorReporter;

public interface LogManager extends ErrorReporter {
    void init();

    void setup(Context context, boolean shouldShowLogs, int priorityToShow);

    void release();

    void logEvent(String event, String param);

    void setListener(AppError listener);

    /** Records the error: the same as setListener. */
    default void record(AppError error) {
        setListener(error);
    }
}
