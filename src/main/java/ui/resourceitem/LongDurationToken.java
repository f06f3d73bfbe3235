/*
 * Singleton holding one duration built once from Milliseconds.of(20) when the class loads.
 */
package ui.resourceitem;

import units.Milliseconds;

public final class LongDurationToken {

    public static final LongDurationToken INSTANCE = new LongDurationToken();
    private static final long duration = Milliseconds.of(20);

    private LongDurationToken() {
    }

    public final long getDuration() {
        return duration;
    }
}
