package app.ui.error;

import units.Milliseconds;

public final class DefaultDurations {
    public static final DefaultDurations INSTANCE = new DefaultDurations();
    /**
     * Built once from 20 through Milliseconds.of and returned unchanged by getDefaultDelay.
     */
    private static final long DEFAULT_DELAY = Milliseconds.of(20);
    private DefaultDurations() {
    }

    public final long getDefaultDelay() {
        return DEFAULT_DELAY;
    }
}
