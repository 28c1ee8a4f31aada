package com.fenronor.jedai.core.internal;

import android.os.HandlerThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerThreadFactory implements Factory<HandlerThread> {
  private static int state;
  private static int index = 1;
  private static char[] charTable = {};
  private final SystemServicesModule module;

  private HandlerThreadFactory(SystemServicesModule systemServicesModule) {
    module = systemServicesModule;
  }

  public static HandlerThreadFactory create(SystemServicesModule systemServicesModule) {
    int counter = state + 11;
    index = counter % 128;
    int i = counter % 2;
    return new HandlerThreadFactory(systemServicesModule);
  }

  private static String decode(boolean reverse, int[] params, String bits) {
    try {
      Object source = bits;
      if (bits != null) {
        int counter = index + 51;
        state = counter % 128;
        int i = counter % 2;
        source = bits.getBytes("ISO-8859-1");
      }
      byte[] bytes = (byte[]) source;
      int offset = params[0];
      int length = params[1];
      int shift = params[2];
      int rotation = params[3];
      char[] table = charTable;
      char[] chars = new char[length];
      System.arraycopy(table, offset, chars, 0, length);
      if (bytes != null) {
        int counter = state + 105;
        index = counter % 128;
        int i = counter % 2;
        char[] decoded = new char[length];
        char previous = '\0';
        for (int j = 0; j < length; j++) {
          if (bytes[j] == 1) {
            int counter2 = state + 41;
            index = counter2 % 128;
            int i2 = counter2 % 2;
            decoded[j] = (char) ((chars[j] << 1) + 1 - previous);
          } else {
            decoded[j] = (char) ((chars[j] << 1) - previous);
          }
          previous = decoded[j];
          int counter3 = state + 109;
          index = counter3 % 128;
          int i3 = counter3 % 2;
        }
        chars = decoded;
      }
      if (rotation > 0) {
        int counter = state + 91;
        index = counter % 128;
        int i = counter % 2;
        char[] copy = new char[length];
        System.arraycopy(chars, 0, copy, 0, length);
        int tail = length - rotation;
        System.arraycopy(copy, 0, chars, tail, rotation);
        System.arraycopy(copy, rotation, chars, 0, tail);
      }
      if (reverse) {
        char[] reversed = new char[length];
        for (int j = 0; j < length; j++) {
          int counter = state + 51;
          index = counter % 128;
          int i = counter % 2;
          reversed[j] = chars[length - j - 1];
          int counter2 = state + 65;
          index = counter2 % 128;
          int i2 = counter2 % 2;
        }
        chars = reversed;
      }
      if (shift > 0) {
        for (int j = 0; j < length; j++) {
          chars[j] -= params[2];
        }
      }
      return new String(chars);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override // javax.inject.Provider
  public HandlerThread get() {
    int counter = index + 69;
    state = counter % 128;
    int i = counter % 2;
    HandlerThread thread = Preconditions.checkNotNull(this.module.provideHandlerThread(),
        decode(false, new int[]{}, "").intern());
    int counter2 = state + 31;
    index = counter2 % 128;
    int i2 = counter2 % 2;
    return thread;
  }

  // Rethrows the original exception unchanged, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
