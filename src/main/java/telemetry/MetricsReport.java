/*
 * Assembles a report from an id, a ClientInfo, a Bounds range and a list of EventBatch entries,
 * and turns it into bytes through ApiFields.encode. Builder collects batches one at a time with
 * addEvent. The id defaults to an empty string, while client and range stay null until set.
 */
package telemetry;

import encoding.ApiFields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MetricsReport {
    MetricsReport(Bounds range, List events, ClientInfo client, String id) {
        this.range = range;
        this.events = events;
        this.client = client;
        this.id = id;
    }

    private static final MetricsReport DEFAULT = new Builder().build();

    private final String id;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    private final ClientInfo client;

    public ClientInfo getClient() {
        return client;
    }

    private final List events;

    public List getEvents() {
        return events;
    }

    private final Bounds range;

    public Bounds getRange() {
        return range;
    }

    /**
     * @return this report encoded as bytes
     */
    public byte[] encode() {
        return ApiFields.encode(this);
    }

    public static final class Builder {
        Builder() {
        }

        private String id = "";
        public Builder setId(final String id) {
            this.id = id;
            return this;
        }

        private ClientInfo client = null;
        public Builder setClient(final ClientInfo client) {
            this.client = client;
            return this;
        }

        /**
         * build copies this list, so events added after build do not appear in
         * reports already built.
         */
        private List events = new ArrayList<>();
        /**
         * The builder can be reused: each later build includes every batch added so far, including
         * those already in earlier reports.
         */
        public Builder addEvent(final EventBatch event) {
            this.events.add(event);
            return this;
        }

        private Bounds range = null;
        public Builder setRange(final Bounds range) {
            this.range = range;
            return this;
        }

        public MetricsReport build() {
            // Arguments follow the constructor's order of range, events, client and id, which
            // differs from the builder's field order.
            return new MetricsReport(range, Collections.unmodifiableList(new ArrayList<>(events)), client, id);
        }

    }

}
