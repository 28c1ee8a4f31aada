package io.buffer;

/**
 * The time limit that a {@link Source} or {@link Sink} keeps to. Nothing here sets or checks one
 * yet, so every timeout leaves its stream unlimited.
 */
public class Timeout {
}
