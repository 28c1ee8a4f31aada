package com.fenronor.jedai.common;

public class JedAIEvent {
    private final long type;

    public JedAIEvent(long type) {
        this.type = type;
    }

    public long getType() {
        return type;
    }
}
