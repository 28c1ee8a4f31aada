package com.fenronor.jedai.common;

public interface JedAIEventListener {
    void onEvent(JedAIEvent event);
}
