/*
 * Singleton holding one duration built once from Milliseconds.of(20) when the class loads.
 */
package ui.resourceitem;

import units.Milliseconds;

public final class ShortDurationToken {

    public static final ShortDurationToken INSTANCE = new ShortDurationToken();
    private static final long duration = Milliseconds.of(20);

    private ShortDurationToken() {
    }

    public final long getDuration() {
        return duration;
    }
}
