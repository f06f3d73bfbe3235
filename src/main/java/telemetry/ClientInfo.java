/*
 * Immutable holder for a single TimeWindow, built through Builder.
 */
package telemetry;

public final class ClientInfo {
    ClientInfo(TimeWindow timing) {
        this.timing = timing;
    }

    private static final ClientInfo DEFAULT = new Builder().build();

    public static Builder newBuilder() {
        return new Builder();
    }

    private final TimeWindow timing;

    public TimeWindow getTiming() {
        return timing;
    }

    public static final class Builder {
        Builder() {
        }

        /**
         * Starts null, so a build without setTiming yields a ClientInfo whose getTiming returns
         * null.
         */
        private TimeWindow timing;
        public Builder setTiming(final TimeWindow timing) {
            this.timing = timing;
            return this;
        }

        public ClientInfo build() {
            return new ClientInfo(timing);
        }

    }

}
