/*
 * Maps each LogPriority ordinal to a case number from 1 for VERBOSE up to 6 for ASSERT, built once
 * at class load.
 */
package app.logging;

import logs.LogPriority;

// Ordinal lookup table used by switches over LogPriority.
public abstract class LogLevelMap {
    public static final int[] $SwitchMap$logs$LogPriority;

    static {
        // Sized from values() so every constant has a slot; any constant not set below stays 0.
        int[] map = new int[LogPriority.values().length];
        map[LogPriority.VERBOSE.ordinal()] = 1;
        map[LogPriority.DEBUG.ordinal()] = 2;
        map[LogPriority.INFO.ordinal()] = 3;
        map[LogPriority.WARN.ordinal()] = 4;
        map[LogPriority.ERROR.ordinal()] = 5;
        map[LogPriority.ASSERT.ordinal()] = 6;
        $SwitchMap$logs$LogPriority = map;
    }
}
