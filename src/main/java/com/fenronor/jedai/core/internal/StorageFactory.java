/*
 * Provides the DeviceInfoSource for Dagger by passing a Repository from its provider into
 * StorageModule.provideDeviceInfoSource. A null result is rejected with a message built by the
 * private decode routine, which alone reads the four static key characters.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageFactory implements Factory<DeviceInfoSource> {
  private static char keyFourth = '\uf52c';
  private static int flowState;
  private static char keyFirst = '\u56e2';
  private static char keyThird = '\uc97a';
  private static char keySecond = '\uc9b2';
  private static int flowToggle = 1;

  private final StorageModule component;

  private final Provider<Repository> provider;

  private StorageFactory(StorageModule component, Provider<Repository> provider) {
    this.component = component;
    this.provider = provider;
  }

  // Decodes a string two characters at a time; the first decoded character holds the length.
  private static String decode(String encoded) {
    Object chars = encoded;
    if (encoded != null) {
      int step = flowToggle + 35;
      flowState = step % 128;
      chars = encoded.toCharArray();
      int nextStep = flowToggle + 33;
      flowState = nextStep % 128;
    }
    char[] input = (char[]) chars;
    char[] output = new char[input.length];
    char[] block = new char[2];
    int index = 0;
    // Each pass gives one pair of characters to BlockCipher.decryptBlock with the four keys and
    // writes the pair back at the same two positions.
    while (index < input.length) {
      block[0] = input[index];
      int nextIndex = index + 1;
      block[1] = input[nextIndex];
      BlockCipher.decryptBlock(block, keyFirst, keySecond, keyThird, keyFourth);
      output[index] = block[0];
      output[nextIndex] = block[1];
      index += 2;
      int step = flowToggle + 41;
      flowState = step % 128;
    }
    // The first decoded character is a count, not text; for a count of 3 the result is output
    // positions 1 to 3.
    char length = output[0];
    return new String(output, 1, length);
  }

  @Override
  public final DeviceInfoSource get() {
    int step = flowToggle + 21;
    flowState = step % 128;
    // checkNotNull returns the module's value unchanged if it is not null, and otherwise throws
    // NullPointerException with the decoded message.
    DeviceInfoSource storage = Preconditions.checkNotNull(
            component.provideDeviceInfoSource(provider.get()), decode("").intern());
    if (step % 2 != 0) {
      int unused = 27 / 0;
    }
    return storage;
  }

  public static StorageFactory create(StorageModule component, Provider<Repository> provider) {
    StorageFactory factory = new StorageFactory(component, provider);
    int step = flowToggle + 65;
    flowState = step % 128;
    if (step % 2 != 0) {
      ((StorageFactory) null).superHashCode();
    }
    return factory;
  }

  private int superHashCode() {
    return super.hashCode();
  }
}
