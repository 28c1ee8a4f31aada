package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigFactory2 implements Factory<CallbackHolder> {
  private static int flowState;
  private static int flowToggle = 1;
  private static char[] alphabet = {};
  private static char gridSize = '\u0005';
  private final ConfigComponent source;

  private ConfigFactory2(ConfigComponent config) {
    this.source = config;
  }

  // Decodes a string whose characters were substituted pairwise over a grid of the alphabet.
  private static String decode(byte shift, String encoded, int length) {
    Object chars = encoded;
    int index = 0;
    if (encoded != null) {
      int step = flowToggle + 81;
      flowState = step % 128;
      if (step % 2 == 0) {
        chars = encoded.toCharArray();
      } else {
        chars = encoded.toCharArray();
        int unused = ((Object[]) null).length;
      }
    }
    char[] input = (char[]) chars;
    char[] table = alphabet;
    char size = gridSize;
    char[] output = new char[length];
    if (length % 2 != 0) {
      length--;
      output[length] = (char) (input[length] - shift);
    }
    if (length > 1) {
      int step = flowState + 121;
      flowToggle = step % 128;
      for (; index < length; index += 2) {
        int loopStep = flowToggle + 33;
        flowState = loopStep % 128;
        char first = input[index];
        int nextIndex = index + 1;
        char second = input[nextIndex];
        if (first != second) {
          int firstRow = CharCipher.rowOf(first, size);
          int firstColumn = CharCipher.columnOf(first, size);
          int secondRow = CharCipher.rowOf(second, size);
          int secondColumn = CharCipher.columnOf(second, size);
          if (firstColumn == secondColumn) {
            int shiftedFirst = CharCipher.shift(firstRow, size);
            int shiftedSecond = CharCipher.shift(secondRow, size);
            int firstCell = CharCipher.cellIndex(shiftedFirst, firstColumn, size);
            int secondCell = CharCipher.cellIndex(shiftedSecond, secondColumn, size);
            output[index] = table[firstCell];
            output[nextIndex] = table[secondCell];
          } else if (firstRow == secondRow) {
            int shiftedFirst = CharCipher.shift(firstColumn, size);
            int shiftedSecond = CharCipher.shift(secondColumn, size);
            int firstCell = CharCipher.cellIndex(firstRow, shiftedFirst, size);
            int secondCell = CharCipher.cellIndex(secondRow, shiftedSecond, size);
            output[index] = table[firstCell];
            output[nextIndex] = table[secondCell];
            int branchStep = flowToggle + 21;
            flowState = branchStep % 128;
          } else {
            int firstCell = CharCipher.cellIndex(firstRow, secondColumn, size);
            int secondCell = CharCipher.cellIndex(secondRow, firstColumn, size);
            output[index] = table[firstCell];
            output[nextIndex] = table[secondCell];
          }
        } else {
          output[index] = (char) (first - shift);
          output[nextIndex] = (char) (second - shift);
        }
      }
    }
    return new String(output);
  }

  @Override
  public final CallbackHolder get() {
    int step = flowToggle + 101;
    flowState = step % 128;
    CallbackHolder holder = Preconditions.checkNotNull(
            source.provideCallbackHolder(), decode((byte) 27, "", 56).intern()
    );
    int nextStep = flowState + 113;
    flowToggle = nextStep % 128;
    if (nextStep % 2 == 0) {
      int unused = 84 / 0;
    }
    return holder;
  }

  public static ConfigFactory2 create(ConfigComponent config) {
    ConfigFactory2 factory = new ConfigFactory2(config);
    int step = flowState + 85;
    flowToggle = step % 128;
    if (step % 2 == 0) {
      ((ConfigFactory2) null).superHashCode();
    }
    return factory;
  }

  private int superHashCode() {
    return super.hashCode();
  }
}
