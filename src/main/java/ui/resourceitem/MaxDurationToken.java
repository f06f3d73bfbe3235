/*
 * Singleton whose getDuration returns a fixed value from Milliseconds.of(20), computed at class
 * load.
 */
package ui.resourceitem;

import units.Milliseconds;

public final class MaxDurationToken {

    public static final MaxDurationToken INSTANCE = new MaxDurationToken();
    private static final long duration = Milliseconds.of(20);

    private MaxDurationToken() {
    }

    public final long getDuration() {
        return duration;
    }
}
