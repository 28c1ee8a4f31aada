package com.fenronor.jedai.common;

/** Which event types (bit mask of {@link JedAIEvent#getType()}) a listener receives. */
public class EventConfig {
    private final long eventTypes;

    private EventConfig(long eventTypes) {
        this.eventTypes = eventTypes;
    }

    public long getEventTypes() {
        return eventTypes;
    }

    public boolean accepts(long type) {
        return (eventTypes & type) != 0;
    }

    public static class Builder {
        private long eventTypes;

        public Builder onEventTypes(long eventTypes) {
            this.eventTypes = eventTypes;
            return this;
        }

        public EventConfig build() {
            return new EventConfig(eventTypes);
        }
    }
}
