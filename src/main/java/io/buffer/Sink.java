package io.buffer;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * A destination for bytes. Being Closeable, it can be used in try-with-resources.
 */
public interface Sink extends Closeable, Flushable {
  /** Takes {@code byteCount} bytes from {@code source} and writes them to this sink. */
  void write(Buffer source, long byteCount) throws IOException;

  /** Pushes all buffered bytes to their final destination. */
  @Override void flush() throws IOException;

  /** Returns the timeout for this sink. */
  Timeout timeout();

  /** Closes this sink and releases the resources held by it. */
  @Override void close() throws IOException;
}
