/*
 * Immutable pair of long limits, built through Builder, where minValue and maxValue both start at
 * 0 until set.
 */
package telemetry;

public final class Bounds {
    Bounds(long minValue, long maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    private static final Bounds DEFAULT = new Builder().build();

    public static Builder newBuilder() {
        return new Builder();
    }

    private final long minValue;

    public long getMinValue() {
        return minValue;
    }

    private final long maxValue;

    public long getMaxValue() {
        return maxValue;
    }

    public static final class Builder {
        Builder() {
        }

        private long minValue = 0L;
        public Builder setMinValue(final long minValue) {
            this.minValue = minValue;
            return this;
        }

        private long maxValue = 0L;
        public Builder setMaxValue(final long maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        /**
         * Passes both values through unchecked, so a minimum above the maximum is kept as given.
         */
        public Bounds build() {
            return new Bounds(minValue, maxValue);
        }

    }

}
