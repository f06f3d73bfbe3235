/*
 * Immutable pair of long start and end values, built through Builder with both defaulting to 0.
 */
package telemetry;

public final class TimeWindow {
    TimeWindow(long start, long end) {
        this.start = start;
        this.end = end;
    }

    private static final TimeWindow DEFAULT = new Builder().build();

    public static Builder newBuilder() {
        return new Builder();
    }

    private final long start;

    public long getStart() {
        return start;
    }

    private final long end;

    public long getEnd() {
        return end;
    }

    public static final class Builder {
        Builder() {
        }

        private long start = 0L;
        public Builder setStart(final long start) {
            this.start = start;
            return this;
        }

        private long end = 0L;
        public Builder setEnd(final long end) {
            this.end = end;
            return this;
        }

        /**
         * No ordering is enforced, so an end before the start is stored as given, and an unset
         * window runs from 0 to 0.
         */
        public TimeWindow build() {
            return new TimeWindow(start, end);
        }

    }

}
