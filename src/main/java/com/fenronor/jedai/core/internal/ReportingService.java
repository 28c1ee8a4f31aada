/*
 * A singleton that holds the injected Context and PreferencesOpener, with static helpers that map
 * names to configured values. resolveName matches a name against three candidates, first by hash
 * code and then by equality with a string from decrypt, and returns a value from decrypt for each
 * match. decrypt subtracts sSeed, which the static initializer sets through initKey before LOGGER
 * is created, so the key is in place before any helper can run.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.logger.JedAILogger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ReportingService {
  private static int sIndexA;
  private static int sSeed;
  private static final JedAILogger LOGGER;
  private static int sIndexC;
  final Context context;
  final PreferencesOpener config;

  static {
    sIndexC = 1;
    // Must run before any decrypt call, because decrypt subtracts sSeed from every char and a zero
    // seed would change each result.
    initKey();
    LOGGER = JedAILogger.getLogger(ReportingService.class);
    int i = sIndexA + 23;
    sIndexC = i % 128;
    if ((i % 2 == 0 ? 49 : 74) == 49) {
      try {
        int length = ((Object[]) null).length;
      } catch (Throwable th) {
        throw th;
      }
    }
  }

  @Inject
  public ReportingService(Context context, PreferencesOpener config) {
    this.context = context;
    this.config = config;
  }

  // Maps a known name to its decoded value; unknown names are logged and yield "".
  static String resolveName(String name) {
    int i = sIndexC + 95;
    sIndexA = i % 128;
    int parity = i % 2;
    // -1 means no match. The values 0, 1 and 2 select one of the three results below.
    int v = -1;
    lookup: {
      secondName: {
        firstName: {
          if (parity != 0) {
            // Hash codes act only as a prefilter. Different strings can share a hash, so each
            // branch still confirms the name with equals.
            int hashCode = name.hashCode();
            try {
              int length = ((Object[]) null).length;
            } catch (Throwable th) {
              throw th;
            }
            if (hashCode == 797393035) {
              break secondName;
            }
            if (hashCode == 927311848) {
              break firstName;
            }
            if (hashCode != 2060801510) {
              break lookup;
            }
          } else {
            int hashCode = name.hashCode();
            if (hashCode == 797393035) {
              break secondName;
            }
            if (hashCode == 927311848) {
              break firstName;
            }
            if (hashCode != 2060801510) {
              break lookup;
            }
          }
          // Reached only for hash 2060801510. A hash hit whose equals check fails leaves v at -1.
          if (name.equals(decrypt(260, 2, false,
              "",
              22).intern())) {
            int i_1 = sIndexC + 37;
            sIndexA = i_1 % 128;
            int matchParity = i_1 % 2;
            v = 2;
          }
          break lookup;
        }
        if ((name.equals(decrypt(259, 19, false,
            "",
            25).intern()) ? 0 : 1) != 1) {
          v = 0;
        }
        break lookup;
      }
      if ((name.equals(decrypt(259, 9, false,
          "",
          26).intern()) ? 1 : 0) == 1) {
        int i_2 = sIndexA + 81;
        sIndexC = i_2 % 128;
        if ((i_2 % 2 == 0 ? 1 : 0) == 0) {
          v = 1;
        } else {
          v = 0;
        }
      }
    }
    String result;
    // An unmatched name is logged with the name as argument and yields the empty string, never
    // null.
    if (v != 0) {
      if (v != 1) {
        if (v != 2) {
          LOGGER.error(decrypt(253, 19, false,
              "",
              23).intern(), name);
          result = "";
        } else {
          result = decrypt(258, 4, false,
              "",
              32).intern();
        }
      } else {
        result = decrypt(258, 36, false,
            "",
            36).intern();
      }
    } else {
      result = decrypt(258, 1, false,
          "",
          35).intern();
    }
    return result;
  }

  // Shifts each char by the offset and key, then optionally rotates and reverses the result.
  static String decrypt(int offset, int rotation, boolean reverse, String data, int length) {
    Object source = data;
    int i = sIndexA + 123;
    sIndexC = i % 128;
    if ((i % 2 == 0 ? 66 : 50) != 66) {
      if (data != null) {
        source = data.toCharArray();
      }
    } else {
      int marker;
      try {
        int nullLength = ((Object[]) null).length;
        marker = data != null ? 71 : 81;
      } catch (Throwable th) {
        throw th;
      }
      if (marker != 81) {
        source = data.toCharArray();
      }
    }
    // The output has length chars regardless of the data's own length, so data must hold at least
    // length chars or indexing fails.
    char[] chars = (char[]) source;
    char[] result = new char[length];
    int reverseIndex = 0;
    int index = 0;
    while (true) {
      int scrambled = 1;
      if (index >= length) {
        break;
      }
      int step = sIndexA + 101;
      sIndexC = step % 128;
      if (step % 2 != 0) {
        scrambled = 0;
      }
      if (scrambled != 0) {
        result[index] = (char) (offset >>> chars[index]);
        result[index] /= sSeed;
        index += 34;
        continue;
      }
      // Each char becomes the data char plus offset minus sSeed. For example, 100 + 260 - 155
      // gives 205.
      result[index] = (char) (chars[index] + offset);
      result[index] -= sSeed;
      index++;
    }
    // Rotates left by rotation. With length 4 and rotation 1, split is 3, and "abcd" becomes
    // "bcda".
    if ((rotation > 0 ? 0 : 1) != 1) {
      int i_1 = sIndexA + 49;
      sIndexC = i_1 % 128;
      int rotationParity = i_1 % 2;
      char[] copy = new char[length];
      System.arraycopy(result, 0, copy, 0, length);
      int split = length - rotation;
      System.arraycopy(copy, 0, result, split, rotation);
      System.arraycopy(copy, rotation, result, 0, split);
    }
    // Reversal runs after rotation and reverseIndex starts at 0, so the full buffer is mirrored.
    if (reverse) {
      char[] reversed = new char[length];
      for (; reverseIndex < length; reverseIndex++) {
        reversed[reverseIndex] = result[length - reverseIndex - 1];
      }
      int i_2 = sIndexC + 81;
      sIndexA = i_2 % 128;
      int reverseParity = i_2 % 2;
      result = reversed;
    }
    return new String(result);
  }

  /**
   * Sets the key that decrypt subtracts from every char.
   */
  static void initKey() {
    sSeed = 155;
  }
}
