/*
 * Supplies a ReportSpecImpl for dependency injection. get pulls a ReportSpec from the injected
 * provider, hands it to the module's provideReportSpec, and passes the result through
 * Preconditions.checkNotNull, whose message text comes from decode. Instances come only from
 * create, because the constructor is private.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedReportSpecFactory implements Factory<ReportSpecImpl> {
  private static int sIndexC = 1;
  private static int sIndexB = 0;
  private static char[] sKeyChars = {};
  private final ReportModule2 module;

  private final Provider<ReportSpec> provider;

  private ProvidedReportSpecFactory(ReportModule2 module, Provider<ReportSpec> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvidedReportSpecFactory create(ReportModule2 module,
                                                 Provider<ReportSpec> provider) {
    ProvidedReportSpecFactory providedReportSpecFactory = new ProvidedReportSpecFactory(module, provider);
    int v = sIndexC + 33;
    sIndexB = v % 128;
    int parity = v % 2;
    return providedReportSpecFactory;
  }

  @Override
  public final ReportSpecImpl get() {
    int v = sIndexB + 111;
    sIndexC = v % 128;
    int entryParity = v % 2;
    // The message string is built and interned before the null check runs, so decode executes on
    // every get. A null from provideReportSpec makes checkNotNull throw a NullPointerException
    // carrying that message; otherwise the same reference is returned.
    ReportSpecImpl reportSpec = Preconditions.checkNotNull(this.module.provideReportSpec(this.provider.get()),
        decode(false, new int[]{}, "").intern());
    int v2 = sIndexC + 13;
    sIndexB = v2 % 128;
    int exitParity = v2 % 2;
    return reportSpec;
  }

  // Rebuilds a string from the key table: params are start, count, shift and rotation.
  private static String decode(boolean reverse, int[] params, String mask) {
    try {
      Object source = mask;
      if (mask != null) {
        int v = sIndexC + 111;
        sIndexB = v % 128;
        int parity = v % 2;
        source = mask.getBytes("ISO-8859-1");
      }
      // A null mask leaves bits null, which later skips the bit-mixing step.
      byte[] bits = (byte[]) source;
      int start = params[0];
      int count = params[1];
      int shift = params[2];
      int rotation = params[3];
      char[] keyChars = sKeyChars;
      char[] chars = new char[count];
      // start and count select a slice of sKeyChars, so start + count must not exceed the table
      // length, or arraycopy throws and the catch below rethrows it.
      System.arraycopy(keyChars, start, chars, 0, count);
      // Each output char is the key char doubled, plus the mask bit at that index, minus the
      // previous output char. For example, key chars 3 then 5 with bits 1 then 0 give 3*2+1-0 = 7,
      // then 5*2+0-7 = 3.
      if ((bits != null ? 44 : 57) != 57) {
        char[] decoded = new char[count];
        char previous = '\0';
        for (int index = 0; index < count; index++) {
          if (bits[index] == 1) {
            int v = sIndexB + 45;
            sIndexC = v % 128;
            int parity = v % 2;
            decoded[index] = (char) ((chars[index] << 1) + 1 - previous);
          } else {
            decoded[index] = (char) ((chars[index] << 1) - previous);
          }
          previous = decoded[index];
        }
        chars = decoded;
      }
      // Moves the first rotation chars to the end, so rotation must be at most count. With count 5
      // and rotation 2, split is 3, and "abcde" becomes "cdeab".
      if ((rotation > 0 ? 28 : 97) != 97) {
        char[] copy = new char[count];
        System.arraycopy(chars, 0, copy, 0, count);
        int split = count - rotation;
        System.arraycopy(copy, 0, chars, split, rotation);
        System.arraycopy(copy, rotation, chars, 0, split);
      }
      // Reverses the whole buffer after rotation, so the order of these steps changes the result.
      if ((reverse ? 1 : 0) == 1) {
        int v = sIndexB + 59;
        sIndexC = v % 128;
        int parity = v % 2;
        char[] reversed = new char[count];
        for (int index = 0; index < count; index++) {
          int step = sIndexC + 121;
          sIndexB = step % 128;
          int stepParity = step % 2;
          reversed[index] = chars[count - index - 1];
        }
        chars = reversed;
      }
      // Subtracts params[2], the same value as shift, from every char. With shift 0 or less, this
      // step is skipped entirely.
      if ((shift > 0 ? 1 : 0) != 0) {
        int v = sIndexC + 83;
        sIndexB = v % 128;
        int parity = v % 2;
        int index = 0;
        while ((index < count ? 0 : 1) != 1) {
          int before = sIndexC + 55;
          sIndexB = before % 128;
          int beforeParity = before % 2;
          chars[index] -= params[2];
          index++;
          int after = sIndexB + 15;
          sIndexC = after % 128;
          int afterParity = after % 2;
        }
      }
      return new String(chars);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because of erasure the cast is unchecked, so the original throwable propagates as is. The
    // RuntimeException return type lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
