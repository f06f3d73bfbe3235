package app.ui.error;

import compose.unit.TextUnitMath;

public final class DefaultDurations {
    public static final DefaultDurations INSTANCE = new DefaultDurations();
    /**
     * Built once from 20 through TextUnitMath.of and returned unchanged by getDefaultDelay.
     */
    private static final long DEFAULT_DELAY = TextUnitMath.of(20);
    private DefaultDurations() {
    }

    public final long getDefaultDelay() {
        return DEFAULT_DELAY;
    }
}
