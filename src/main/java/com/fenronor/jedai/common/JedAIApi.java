package com.fenronor.jedai.common;

public interface JedAIApi {
    interface Callback {
    }
}
