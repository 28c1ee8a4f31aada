/*
 * Wraps a byte array as given and clones it when handing bytes out. Digests, ASCII case changes
 * and substrings each return a new ByteString. Equality and hashing compare content, and the hash
 * is cached. write passes the same array to a Buffer as a shared segment instead of copying it,
 * which is why that array must never change after construction.
 */
package io.buffer;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/** An immutable sequence of bytes. */
public class ByteString {
  final byte[] data;
  /** Cached hash code; 0 means not computed yet. */
  transient int hash;

  /**
   * Stores the caller's array itself, so the caller must not modify it afterwards.
   */
  ByteString(byte[] data) {
    this.data = data;
  }

  public String utf8() {
    return new String(data, Util.UTF_8);
  }

  public String base64() {
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }

  public ByteString md5() {
    return digest("MD5");
  }

  public ByteString sha256() {
    return digest("SHA-256");
  }

  public ByteString sha512() {
    return digest("SHA-512");
  }

  private ByteString digest(String algorithm) {
    try {
      return new ByteString(MessageDigest.getInstance(algorithm).digest(data));
    } catch (NoSuchAlgorithmException e) {
      // A missing algorithm surfaces as an unchecked AssertionError instead of a checked
      // exception.
      throw new AssertionError(e);
    }
  }

  public ByteString toAsciiLowercase() {
    byte[] result = data.clone();
    for (int i = 0; i < result.length; i++) {
      // Only bytes 'A'..'Z' move, by 32; UTF-8 multibyte bytes are negative as Java bytes, so they
      // are never in range.
      if (result[i] >= 'A' && result[i] <= 'Z') result[i] += 'a' - 'A';
    }
    return new ByteString(result);
  }

  public ByteString toAsciiUppercase() {
    byte[] result = data.clone();
    for (int i = 0; i < result.length; i++) {
      if (result[i] >= 'a' && result[i] <= 'z') result[i] -= 'a' - 'A';
    }
    return new ByteString(result);
  }

  public ByteString substring(int beginIndex, int endIndex) {
    // The count passed is endIndex - beginIndex; substring(2, 5) of six bytes copies indexes 2, 3
    // and 4.
    Util.checkOffsetAndCount(data.length, beginIndex, endIndex - beginIndex);
    return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
  }

  public byte getByte(int pos) {
    return data[pos];
  }

  public int size() {
    return data.length;
  }

  public byte[] toByteArray() {
    // Returns a copy, so callers cannot change the shared array.
    return data.clone();
  }

  /** Appends these bytes to {@code buffer} as one shared segment. */
  void write(Buffer buffer) {
    // Empty data adds no empty segment to the buffer.
    if (data.length == 0) return;
    // Shared and not owner: the buffer must neither write into nor append to this array, because
    // it is this ByteString's own data.
    Segment segment = new Segment(data, 0, data.length, true, false);
    if (buffer.head == null) {
      // The first segment of an empty buffer links to itself in both directions, forming a ring of
      // one.
      buffer.head = segment.next = segment.prev = segment;
    } else {
      // head.prev is the tail, so pushing after it appends at the end.
      buffer.head.prev.push(segment);
    }
    buffer.size += data.length;
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    return other.rangeEquals(otherOffset, data, offset, byteCount);
  }

  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Bounds are checked first, so an out-of-range request returns false instead of throwing; with
    // size 4, offset 2 and byteCount 3, it fails because 2 > 4 - 3.
    return offset >= 0 && offset <= data.length - byteCount
        && otherOffset >= 0 && otherOffset <= other.length - byteCount
        && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
  }

  @Override public boolean equals(Object o) {
    return o == this || o instanceof ByteString && ((ByteString) o).size() == size()
        && ((ByteString) o).rangeEquals(0, data, 0, size());
  }

  @Override public int hashCode() {
    // Content whose hash is 0 is hashed again on every call, because 0 is the not-computed marker.
    return hash != 0 ? hash : (hash = Arrays.hashCode(data));
  }

  @Override public String toString() {
    StringBuilder hex = new StringBuilder("[hex=");
    for (byte b : data) {
      // Masking with 0xff prints a negative byte as two digits, e.g. -1 as ff, not ffffffff.
      hex.append(String.format("%02x", b & 0xff));
    }
    return hex.append(']').toString();
  }
}
