/*
 * Represents a byte string that points into the data arrays of a buffer's segments instead of
 * copying them. The constructor walks the buffer's segment chain and records each array with its
 * cumulative end offset and start position. getByte, rangeEquals, hashCode, toByteArray and write
 * then read bytes straight from those arrays through that directory. Text, hashing and
 * case-conversion operations instead copy everything into one contiguous ByteString through
 * asByteString and delegate to it.
 */
package io.buffer;

import java.util.Arrays;

final class SegmentedByteString extends ByteString {

    // segmentEnds holds the end offsets of the segments followed by their start positions
    final transient byte[][] segments;
    /**
     * For two segments holding bytes 0-4 and 5-7 of the string, starting at data positions 2 and
     * 0, this is [5, 8, 2, 0]; the first half is cumulative and ascending, which the binary search
     * in segmentIndex needs.
     */
    final transient int[] segmentEnds;

  SegmentedByteString(Buffer buffer, int byteCount) {
    super(null);
    Util.checkOffsetAndCount(buffer.size, 0, byteCount);
    // Walk through the buffer to count how many segments we'll need.
    int offset = 0;
    int segmentCount = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      // A segment with no readable bytes would add a zero-width entry to the directory, so it is
      // rejected rather than recorded.
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment.
      }
      offset += s.limit - s.pos;
      segmentCount++;
    }

    // Walk through the buffer again to assign segments and build the directory.
    this.segments = new byte[segmentCount][];
    this.segmentEnds = new int[segmentCount * 2];
    offset = 0;
    int index = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      segments[index] = s.data;
      offset += s.limit - s.pos;
      // Prevent overflow
      if (offset > byteCount) {
        offset = byteCount;
      }
      segmentEnds[index] = offset;
      segmentEnds[index + segments.length] = s.pos;
      // This string now refers to the segment's data array as well, so the segment is flagged
      // shared.
      s.shared = true;
      index++;
    }
  }

  /**
   * Copies every byte into one array so the operations below can reuse ByteString's contiguous
   * implementation; each call copies again.
   */
  private ByteString asByteString() {
    return new ByteString(toByteArray());
  }

  @Override public String utf8() {
    return asByteString().utf8();
  }

  @Override public String base64() {
    return asByteString().base64();
  }

  @Override public ByteString md5() {
    return asByteString().md5();
  }

  @Override public ByteString sha256() {
    return asByteString().sha256();
  }

  @Override public ByteString sha512() {
    return asByteString().sha512();
  }


  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      // Equal sizes plus a full-range match; rangeEquals walks this string's segments and lets the
      // other string compare each chunk.
      return that.size() == size() && rangeEquals(0, that, 0, size());
    } else {
      return false;
    }
  }

  @Override public int size() {
    // The last cumulative end offset is the total byte count.
    return segmentEnds[segments.length - 1];
  }

  @Override public ByteString toAsciiLowercase() {
    return asByteString().toAsciiLowercase();
  }

  @Override public byte[] toByteArray() {
    byte[] result = new byte[segmentEnds[segments.length - 1]];
    int segmentOffset = 0;
    for (int s = 0, segmentsLength = segments.length; s < segmentsLength; s++) {
      int pos = segmentEnds[segmentsLength + s];
      int nextSegmentOffset = segmentEnds[s];
      // Each segment contributes the gap between consecutive end offsets; with ends [5, 8] and
      // starts [2, 0], bytes 2-6 of the first array fill result[0..5) and bytes 0-2 of the second
      // fill result[5..8).
      System.arraycopy(segments[s], pos, result, segmentOffset, nextSegmentOffset - segmentOffset);
      segmentOffset = nextSegmentOffset;
    }
    return result;
  }

  @Override public int hashCode() {
    int result = hash;
    // Zero means not yet computed, so a string whose real hash is zero is recomputed on every
    // call.
    if (result != 0) return result;

    result = 1;
    int segmentOffset = 0;
    for (int s = 0, segmentsLength = segments.length; s < segmentsLength; s++) {
      byte[] segment = segments[s];
      int pos = segmentEnds[segmentsLength + s];
      int nextSegmentOffset = segmentEnds[s];
      int segmentSize = nextSegmentOffset - segmentOffset;
      for (int i = pos, limit = pos + segmentSize; i < limit; i++) {
        // Same arithmetic as Arrays.hashCode over the contiguous bytes, starting at 1 and
        // multiplying by 31, so the value matches that of the toByteArray() contents.
        result = 31 * result + segment[i];
      }
      segmentOffset = nextSegmentOffset;
    }
    hash = result;
    return result;
  }

  @Override public ByteString toAsciiUppercase() {
    return asByteString().toAsciiUppercase();
  }

  @Override public String toString() {
    return asByteString().toString();
  }

  /**
   * Returns the index of the segment that contains the byte at {@code pos}.
   */
  private int segmentIndex(int pos) {
    // Searches the cumulative ends for pos + 1, because a segment contains pos when its exclusive
    // end exceeds pos; with ends [5, 8], pos 4 finds 5 at index 0, while pos 5 misses 6 and ~i
    // yields the insertion point 1.
    int i = Arrays.binarySearch(segmentEnds, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  @Override public ByteString substring(int beginIndex, int endIndex) {
    return asByteString().substring(beginIndex, endIndex);
  }

  @Override public byte getByte(int pos) {
    Util.checkOffsetAndCount(segmentEnds[segments.length - 1], pos, 1);
    int s = segmentIndex(pos);
    // Converts pos to an index inside the segment: with ends [5, 8] and starts [2, 0], pos 6 lies
    // in segment 1 at 6 - 5 + 0 = 1.
    int segmentOffset = (s == 0) ? 0 : segmentEnds[s - 1];
    byte[] segment = segments[s];
    int segmentPos = segmentEnds[segments.length + s];
    return segment[pos - segmentOffset + segmentPos];
  }

  /** Writes this segmented byte string to {@code buffer}. */
  @Override void write(Buffer buffer) {
    int segmentOffset = 0;
    for (int s = 0, segmentsLength = segments.length; s < segmentsLength; s++) {
      int pos = segmentEnds[segmentsLength + s];
      int nextSegmentOffset = segmentEnds[s];

      // Each new Segment wraps the same array over this string's range of it, so no bytes are
      // copied.
      Segment segment = new Segment(segments[s], pos, pos + (nextSegmentOffset - segmentOffset),
          true, false);
      // The buffer's segments form a circular doubly linked list: an empty buffer gets a single
      // segment linked to itself, otherwise the new segment is pushed after the current tail,
      // head.prev.
      if (buffer.head == null) {
        buffer.head = segment.next = segment.prev = segment;
      } else {
        buffer.head.prev.push(segment);
      }
      segmentOffset = nextSegmentOffset;
    }
    // After the loop segmentOffset equals size(), the number of bytes appended.
    buffer.size += segmentOffset;
  }

  @Override public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    // Only this string's bounds are checked here; for each chunk, the other string's byte[]
    // rangeEquals checks its own bounds.
    if (offset < 0 || offset > size() - byteCount) return false;

    for (int s = segmentIndex(offset); byteCount > 0; s++) {
      int segmentOffset = (s == 0) ? 0 : segmentEnds[s - 1];
      int nextSegmentOffset = segmentEnds[s];
      int segmentPos = offset - segmentOffset + segmentEnds[segments.length + s];

      // The expression reduces to nextSegmentOffset - offset, the bytes left in this segment; e.g.
      // ends [5, 8], offset 3 and byteCount 4 compare 2 bytes in segment 0, then 2 in segment 1.
      int len = Math.min(byteCount, (nextSegmentOffset - segmentOffset) + segmentOffset - offset);
      if (!other.rangeEquals(otherOffset, segments[s], segmentPos, len)) return false;

      offset += len;
      otherOffset += len;
      byteCount -= len;
    }

    return true;
  }

  @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Both ranges are validated up front, so the loop can index the arrays without further checks.
    if (offset < 0 || offset > size() - byteCount
        || otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }
    for (int s = segmentIndex(offset); byteCount > 0; s++) {
      int segmentOffset = (s == 0) ? 0 : segmentEnds[s - 1];
      int nextSegmentOffset = segmentEnds[s];
      int segmentPos = offset - segmentOffset + segmentEnds[segments.length + s];

      int len = Math.min(byteCount, (nextSegmentOffset - segmentOffset) + segmentOffset - offset);
      if (!Util.arrayRangeEquals(
          segments[s], segmentPos, other, otherOffset, len)) {
        return false;
      }

      offset += len;
      otherOffset += len;
      byteCount -= len;
    }

    return true;
  }
}
