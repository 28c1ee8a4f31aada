package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceFactory4 implements Factory<UploadManager> {
  private static int[] cipherKey = {};

  private final ProcessModule component;

  private final Provider<StatsSyncer> sourceProvider;

  private ServiceFactory4(ProcessModule component, Provider<StatsSyncer> sourceProvider) {
    this.component = component;
    this.sourceProvider = sourceProvider;
  }

  public static ServiceFactory4 create(
      ProcessModule component, Provider<StatsSyncer> sourceProvider) {
    return new ServiceFactory4(component, sourceProvider);
  }

  /**
   * Decodes an obfuscated string stored as packed char pairs.
   */
  private static String decodeString(int[] data, int length) {
    char[] block = new char[4];
    char[] out = new char[data.length << 1];
    int[] key = cipherKey.clone();
    for (int i = 0; i < data.length; i += 2) {
      block[0] = (char) (data[i] >> 16);
      block[1] = (char) data[i];
      int next = i + 1;
      block[2] = (char) (data[next] >> 16);
      block[3] = (char) data[next];
      BlockCipher.crypt(block, key, false);
      int pos = i << 1;
      out[pos] = block[0];
      out[pos + 1] = block[1];
      out[pos + 2] = block[2];
      out[pos + 3] = block[3];
    }
    return new String(out, 0, length);
  }

  @Override
  public final UploadManager get() {
    return Preconditions.checkNotNull(
        component.provideUploadManager(sourceProvider.get()), decodeString(new int[]{}, 56).intern());
  }
}
