/*
 * Immutable record of how many events were dropped and why, built through Builder with count 0 and
 * reason REASON_UNKNOWN as defaults.
 */
package telemetry;

public final class DroppedEvent {
    DroppedEvent(long count, Reason reason) {
        this.count = count;
        this.reason = reason;
    }

    private static final DroppedEvent DEFAULT = new Builder().build();

    public static Builder newBuilder() {
        return new Builder();
    }

    private final long count;

    public long getCount() {
        return count;
    }

    private final Reason reason;

    public Reason getReason() {
        return reason;
    }

    /**
     * Each code currently equals the constant's ordinal, but getNumber returns the stored code, so
     * reordering the constants leaves their numbers unchanged.
     */
    public enum Reason implements schema.NumberedEnum {
        REASON_UNKNOWN(0x00000000),
        MESSAGE_TOO_OLD(0x00000001),
        CACHE_FULL(0x00000002),
        PAYLOAD_TOO_BIG(0x00000003),
        MAX_RETRIES_REACHED(0x00000004),
        INVALID_PAYLOD(0x00000005),
        SERVER_ERROR(0x00000006),
        ;

        private final int code;
        Reason(int code) {
            this.code = code;
        }

        @Override
        public final int getNumber() {
            return code;
        }
    }

    public static final class Builder {
        Builder() {
        }

        private long count = 0L;
        public Builder setCount(final long count) {
            this.count = count;
            return this;
        }

        /**
         * REASON_UNKNOWN, code 0, is used when setReason is never called.
         */
        private Reason reason = Reason.REASON_UNKNOWN;
        public Builder setReason(final Reason reason) {
            this.reason = reason;
            return this;
        }

        public DroppedEvent build() {
            return new DroppedEvent(count, reason);
        }

    }

}
