/*
 * Four severity levels, in ordinal order INFO, WARNING, ERROR, DEBUG.
 */
package app.error2;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum LogLevel {
    INFO,
    WARNING,
    ERROR,
    DEBUG;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(LogLevel.values());
}
