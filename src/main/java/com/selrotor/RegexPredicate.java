/*
 * Condition that reports whether an entire string matches a regex compiled once in the
 * constructor; toString puts a decoded label in front of the pattern text.
 */
package com.selrotor;

import java.util.regex.Pattern;

/** Matches strings to a given regex pattern. */
final class RegexPredicate implements Condition {
  private String regex;
  private Pattern compiledPattern;

  RegexPredicate(String regex) {
    this.regex = regex;
    // Compiling here makes an invalid pattern throw PatternSyntaxException at construction rather
    // than on the first test.
    this.compiledPattern = Pattern.compile(regex);
  }

  @Override
  public final boolean test(Object attribute) {
    // A non-String attribute throws ClassCastException here.
    String string = (String) attribute;
    return compiledPattern.matcher(string).matches();
  }

  private static int charOffset = 36;

  /**
   * Shifts each of the first offsetB chars by offsetA minus charOffset, rotates left by shift,
   * then optionally reverses; with offsetB 6 and shift 5, "abcdef" becomes "fabcde".
   */
  private static String decodeString(String data, int offsetA, boolean reverse, int offsetB, int shift) {
    char[] chars = data != null ? data.toCharArray() : null;
    char[] buffer = new char[offsetB];

    for (int i = 0; i < offsetB; i++) {
      char current = chars[i];
      buffer[i] = (char) (current + offsetA);
      buffer[i] -= charOffset;
    }

    if (shift > 0) {
      char[] shifted = new char[offsetB];
      System.arraycopy(buffer, 0, shifted, 0, offsetB);
      System.arraycopy(shifted, 0, buffer, offsetB - shift, shift);
      System.arraycopy(shifted, shift, buffer, 0, offsetB - shift);
    }

    if (reverse) {
      char[] reversed = new char[offsetB];
      for (int i = 0; i < offsetB; i++) {
        reversed[i] = buffer[offsetB - i - 1];
      }
      buffer = reversed;
    }

    return new String(buffer);
  }

  @Override
  public final String toString() {
    String prefix = decodeString("", 135, true, 6, 5).intern();
    return prefix + regex;
  }
}
