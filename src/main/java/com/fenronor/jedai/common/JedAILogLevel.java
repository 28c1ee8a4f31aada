package com.fenronor.jedai.common;

public enum JedAILogLevel {
    FINEST, FINER, FINE, INFO, WARNING, ERROR
}
