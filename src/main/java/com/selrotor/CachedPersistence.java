package com.selrotor;

import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.log.Logger;
import com.selrotor.core.storage.IPersistence;
import com.selrotor.core.util.SerializeException;

import decoder.algo.impl.BlockCipher;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Abstract class template for tasks that needs cached persistence.
 *
 * @param <T> the type of the underlying cached object.
 */
abstract class CachedPersistence<T> extends PersistedTask<T> {

  /**
   * Merges the given cache with the new {@link T} object.
   *
   * @param currentCache the old cache from storage.
   * @param newData the new {@code T} data to be merged in.
   * @return a merged cache of the two.
   */
  abstract T merge(T currentCache, T newData);

  @Override
  protected final void save(T data) throws IOException {
    decodeString(new int[] { }, 22).intern();
    T currentCache = null;
    if (persistence != null) {
      try {
        currentCache = persistence.read();
        String src;
        src = decodeString(new int[] { }, 30).intern();
        src = currentCache.toString();
      } catch (FileNotFoundException e) {
        String src;
        src = decodeString(new int[] { }, 34).intern();
      } catch (Throwable t) {
        String src;
        src = decodeString(new int[] { }, 39).intern();
        ExceptionManager.handleCaughtException(t, SDKSection.DC.getValue());

        deleteStore(true);
      }
    }


    try {
      T merged = merge(currentCache, data);
      if (merged != null) {
          super.save(merged);
          String src;
          src = decodeString(new int[] { }, 38).intern();
          src = merged.toString();
        return;
      }
      deleteStore(false);
    } catch (SerializeException e) {
      String src;
      src = decodeString(new int[] { }, 30).intern();
      ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());
    }
  }


  /** Clears the cache */
  private void deleteStore(boolean cacheNeedsRefresh) {
    try {
      persistence.delete();
    } catch (FileNotFoundException e) {
      String src;
      src = decodeString(new int[] { }, 46).intern();

      boolean shouldReportFileNotFoundException = cacheNeedsRefresh;
      if (shouldReportFileNotFoundException) {
        ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());
      }
    }
  }

  private static void initCipher() {
    keys = new int[] { };
  }

  static {
    initCipher();
    new Logger();
  }

  private static int[] keys;

  // Each int holds two chars; every pair of ints is decoded as one four-char block.
  private static String decodeString(int[] words, int length)
  {
    char[] block = new char[4];
    char[] result = new char[words.length << 1];
    int[] key = keys.clone();

    for (int i = 0; i < words.length; i += 2) {
      block[0] = (char) (words[i] >> 16);
      block[1] = (char) (words[i]);
      block[2] = (char) (words[i + 1] >> 16);
      block[3] = (char) (words[i + 1]);

      BlockCipher.transformBlock(block, key, false);

      int pos = i << 1;
      result[pos] = block[0];
      result[pos + 1] = block[1];
      result[pos + 2] = block[2];
      result[pos + 3] = block[3];
    }

    return new String(result, 0, length);
  }
}
