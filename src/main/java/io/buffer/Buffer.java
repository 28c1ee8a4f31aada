package io.buffer;

/**
 * Bytes held in a circular list of segments: {@code head} is the first, {@code head.prev} the last.
 */
public final class Buffer {
  Segment head;
  long size;
}
