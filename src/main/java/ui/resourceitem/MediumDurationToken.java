/*
 * Singleton holding one duration built once from Milliseconds.of(20) when the class loads.
 */
package ui.resourceitem;

import units.Milliseconds;

public final class MediumDurationToken {

    public static final MediumDurationToken INSTANCE = new MediumDurationToken();
    private static final long duration = Milliseconds.of(20);

    private MediumDurationToken() {
    }

    public final long getDuration() {
        return duration;
    }
}
