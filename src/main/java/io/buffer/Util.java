/*
 * Static helpers shared by the buffer classes: range validation, rethrowing checked exceptions,
 * byte-array range comparison and byte-order reversal of ints and shorts.
 */
package io.buffer;

import java.nio.charset.Charset;

final class Util {
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
    // OR-ing offset and count gives a negative result if either is negative; comparing arrayLength
    // - offset with count avoids the overflow that offset + count could cause.
    if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
      throw new ArrayIndexOutOfBoundsException(
          String.format("size=%s offset=%s byteCount=%s", arrayLength, offset, count));
    }
  }

  @SuppressWarnings("unchecked")
private static <T extends Throwable> void sneakyRethrow(Throwable t) throws T {
    // The cast to T is erased at runtime, so any Throwable passes through unchanged while the
    // compiler sees only an unchecked type.
    throw (T) t;
  }

  /**
   * Rethrows {@code t} without requiring it to be declared, even if it is a checked exception.
   */
  public static void throwAsUnchecked(Throwable t) {
    Util.<RuntimeException>sneakyRethrow(t);
    // Never reached, because the call above always throws.
    throw null;
  }

public static boolean arrayRangeEquals(
      byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
    for (int i = 0; i < byteCount; i++) {
      if (a[i + aOffset] != b[i + bOffset]) return false;
    }
    return true;
  }

  /**
   * Swaps byte order: 0x11223344 becomes 0x44332211.
   */
  public static int reverseBytesInt(int i) {
    return (i & 0xff) << 24
        | (i & 0xff00) << 8
        | (i & 0xff0000) >>> 8
        | (i & 0xff000000) >>> 24;
  }

  public static short reverseBytesShort(short s) {
    // Masking to 16 bits drops sign extension, so the shift moves only the high byte down.
    int i = s & 0xffff;
    return (short) ((i & 0x00ff) << 8 | (i & 0xff00) >>> 8);
  }

}
