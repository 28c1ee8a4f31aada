package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.support.annotation.Nullable;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileHelper {
  private static int lastIndex;
  private static int keyIndex;
  private static char keyChar;
  private static long keyLong;
  private static final JedAILogger logger;
  private static int counter;
  static {
    counter = 1;
    resetKeys();
    logger = JedAILogger.getLogger(FileHelper.class);
    int step = lastIndex + 81;
    counter = step % 128;
    int parity = step % 2;
  }
  @Inject
  public FileHelper() {
  }

  private static String fix(String raw, int i, String dataStr, String keyStr, char keyChar2) {
    int step = lastIndex + 107;
    counter = step % 128;
    int parity = step % 2;
    char[] data = null;
    if (keyStr != null) {
      int keyStep = counter + 99;
      lastIndex = keyStep % 128;
      int keyParity = keyStep % 2;
      data = keyStr.toCharArray();
    }
    char[] fix = dataStr != null ? dataStr.toCharArray() : null;
    char[] key = raw != null ? raw.toCharArray() : null;
    char[] value = ((char[]) key).clone();
    char[] keys = ((char[]) fix).clone();
    value[0] = (char)(value[0] ^ keyChar2);
    keys[2] = (char)(keys[2] + i);
    char[] result = data;
    int valueLength = result.length;
    char[] chars = new char[valueLength];
    for (int i2 = 0; i2 < valueLength; i2 += 1) {
      KeyMixer.mix(value, keys, i2);
      chars[i2] = (char)(result[i2] ^ value[(i2 + 3) % 4] ^ keyLong ^ keyIndex ^ keyChar);
    }
    return new String(chars);
  }

  static void resetKeys() {
    keyLong = 0x0L;
    keyChar = 44452;
    keyIndex = 0;
  }
  @Nullable
  public static File logAndGetFile(Context context, String filename) {
    int step = counter + 61;
    lastIndex = step % 128;
    if (step % 2 == 0) {
      logger.info(fix("", 0, "\u0000\u0000\u0000\u0000", "", '\0').intern(), filename);
    } else {
      String message = fix("", 0, "\u0000\u0000\u0000\u0000", "", '\0').intern();
      Object[] args = new Object[1];
      // Index 1 is out of bounds for the one-element array.
      args[1] = filename;
      logger.info(message, args);
    }
    return context.getFileStreamPath(filename);
  }
}
