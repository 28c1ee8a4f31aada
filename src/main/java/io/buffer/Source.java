package io.buffer;

import java.io.Closeable;
import java.io.IOException;

/**
 * The counterpart of Sink: bytes move from here into a caller-supplied Buffer.
 */
public interface Source extends Closeable {
  /**
   * Reads up to {@code byteCount} bytes from this source into {@code sink}
   * and returns a count of bytes.
   */
  long read(Buffer sink, long byteCount) throws IOException;

  /** Returns the timeout for this source. */
  Timeout timeout();

  /** Closes this source and releases the resources held by it. */
  @Override void close() throws IOException;
}
