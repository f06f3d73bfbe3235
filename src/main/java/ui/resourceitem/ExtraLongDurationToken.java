/*
 * Singleton exposing one fixed duration, built once from Milliseconds.of(20) and returned by
 * getDuration.
 */
package ui.resourceitem;

import units.Milliseconds;

public final class ExtraLongDurationToken {

    public static final ExtraLongDurationToken INSTANCE = new ExtraLongDurationToken();
    private static final long duration = Milliseconds.of(20);

    private ExtraLongDurationToken() {
    }

    public final long getDuration() {
        return duration;
    }
}
