/*
 * Batch of events tagged with a log source string, built through Builder, with an empty source and
 * an empty list as defaults.
 */
package telemetry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventBatch {
    EventBatch(String logSource, List events) {
        this.logSource = logSource;
        this.events = events;
    }

    private static final EventBatch DEFAULT = new Builder().build();

    public static Builder newBuilder() {
        return new Builder();
    }

    private final String logSource;

    public String getLogSource() {
        return logSource;
    }

    private final List events;

    public List getEvents() {
        return events;
    }

    public static final class Builder {
        Builder() {
        }

        private String logSource = "";
        public Builder setLogSource(final String logSource) {
            this.logSource = logSource;
            return this;
        }

        private List events = new ArrayList<>();
        public Builder setEvents(final List events) {
            this.events = events;
            return this;
        }

        /**
         * unmodifiableList wraps without copying, so later changes to the list passed to setEvents
         * still show through getEvents, while callers cannot change it through the batch itself.
         */
        public EventBatch build() {
            return new EventBatch(logSource, Collections.unmodifiableList(events));
        }

    }

}
