/*
 * Fills a static table once, when the class loads, turning LogPriority ordinals into case numbers
 * 1 through 6, with VERBOSE first and ASSERT last.
 */
package app.logging;

import logs.LogPriority;

// Ordinal lookup table used by switches over LogPriority.
public abstract class LogPriorityMap {
    public static final int[] $SwitchMap$logs$LogPriority;

    static {
        // Indexing by ordinal() at run time keeps the table correct if the constants are
        // reordered; constants not listed read 0.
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
