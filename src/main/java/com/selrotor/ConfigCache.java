/*
 * Loads an encrypted configuration blob, unwraps and decrypts it, parses it into a DataNode tree,
 * inserts one value built from app variant details, and hands the tree to Decoder.parse. Variant
 * details come from a static VariantInfo cached on first use through AppInfo.fromContext, and
 * three methods share that cache. Every text constant comes from decodeString, which reads the
 * table that init fills from the static block, so init runs before any lookup. Each method also
 * advances two static counters kept modulo 128.
 */
package com.selrotor;

import android.content.Context;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.io.data.DataNode;
import com.selrotor.core.log.Logger;
import com.selrotor.core.security.SecureUtility;
import com.selrotor.core.util.Utility;

import java.nio.ByteBuffer;

final class ConfigCache
{
  /**
   * Null until a call to AppInfo.fromContext succeeds; a failed lookup leaves it null.
   */
  private static VariantInfo variantInfo;
  private static long xorKey;
  private static char[] stringTable;
  /**
   * Both counters stay in 0..127 because each update takes the sum modulo 128.
   */
  private static int flowCounter = 1;
  private static int flowState;

  static
  {
    // decodeString indexes stringTable, so the table must be filled on class load before any
    // method runs.
    init();
    new Logger();
    int next = flowCounter + 97;
    flowState = next % 128;
    if ((next % 2 != 0 ? 26 : 15) != 15) {
      try {
        int length = ((Object[]) null).length;
      } catch (Throwable e) {
        throw e;
      }
    }
  }

  /**
   * Returns the parsed config, or null if any step from unwrapping to parsing throws, after
   * passing the exception to CaughtExceptionManager.
   */
  public static ConfigNode loadConfig(Context paramContext)
  {
    int zero = 0;
    LoadedConfig result;
    try
    {
      // The stored text is Base64-wrapped ciphertext, so it is unwrapped first and decrypt
      // receives the unwrapped string.
      String encoded = Utility.unBase64(decodeString(30, 1385, '\0').intern());
      String decrypted = new SecureUtility(decodeString(1415, 22, '\u7d80').intern()).decrypt(encoded);
      DataNode root = new DataNode(decrypted);
      DataNode section = root.getChild(decodeString(1437, 4, '\u999f').intern());
      String key = decodeString(1441, 3, '\0').intern();
      // If the lookup fails, variantInfo stays null and the next line throws; the catch below
      // turns that into a null result.
      ensureVariantInfo(paramContext);
      String region = variantInfo.getRegion();
      String identifier = variantInfo.getIdentifier();
      // Plain concatenation: region "EU" with identifier "42" gives "EU42"; a null part appends as
      // the text "null".
      String value = new StringBuilder().append(region).append(identifier).toString();
      decodeString(1456, 12, '\0').intern();
      // Done before parsing so the decoder sees the added value inside the section.
      section.put(key, value);
      result = Decoder.parse(root);
    }
    catch (Exception e)
    {
      CaughtExceptionManager.handleException(e);
      return null;
    }
    int next = flowState + 95;
    flowCounter = next % 128;
    if ((next % 2 != 0 ? 1 : zero) != 0) {
      return result;
    }
    try {
      ((ConfigCache) null).superHashCode();
      return result;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Returns region followed by channel, fetching variant details first if none are cached.
   */
  static String getRegionChannel(Context paramContext)
  {
    int next = flowCounter + 31;
    flowState = next % 128;
    int parity = next % 2;
    if ((variantInfo == null ? 0 : 1) == 0) {
      int inner = flowState + 13;
      flowCounter = inner % 128;
      int branch = inner % 2 == 0 ? 97 : 59;
      try {
        if (branch != 59) {
          variantInfo = AppInfo.fromContext(paramContext);
          int length = ((Object[]) null).length;
        } else {
          variantInfo = AppInfo.fromContext(paramContext);
        }
      } catch (Throwable e) {
        // A failed lookup is only reported here, so with nothing cached the reads below throw to
        // the caller.
        CaughtExceptionManager.handleException(e);
        decodeString(0, 30, '\0').intern();
      }
    }
    String str1 = variantInfo.getRegion();
    String str2 = variantInfo.getChannel();
    String combined = new StringBuilder().append(str1).append(str2).toString();
    decodeString(1444, 12, '\u11b4').intern();
    return combined;
  }

  /**
   * Returns the cached variant number, fetching variant details first when the cache is empty.
   */
  static int getVariant(Context paramContext)
  {
    int next = flowCounter + 111;
    flowState = next % 128;
    int parity = next % 2;
    int one = 1;
    if ((parity != 0 ? 0 : 1) != 1) {
      VariantInfo current = variantInfo;
      try {
        ((ConfigCache) null).superHashCode();
      } catch (Throwable e) {
        throw e;
      }
      if (current != null) {
        return variantInfo.getVariant();
      }
    } else if ((variantInfo == null ? 0 : one) != 0) {
      return variantInfo.getVariant();
    }
    try {
      variantInfo = AppInfo.fromContext(paramContext);
    } catch (Throwable e) {
      CaughtExceptionManager.handleException(e);
      decodeString(0, 30, '\0').intern();
      return variantInfo.getVariant();
    }
    int after = flowCounter + 77;
    flowState = after % 128;
    int afterParity = after % 2;
    return variantInfo.getVariant();
  }

  /**
   * Fills the cache only when it is empty, and a cached value is kept as is.
   */
  private static void ensureVariantInfo(Context paramContext)
  {
    int next = flowCounter + 45;
    flowState = next % 128;
    lookup: {
      if ((next % 2 != 0 ? 7 : 49) != 49) {
        VariantInfo current = variantInfo;
        try {
          ((ConfigCache) null).superHashCode();
        } catch (Throwable e) {
          throw e;
        }
        if (current == null) {
          break lookup;
        }
      } else if (variantInfo == null) {
        break lookup;
      }
      int inner = flowState + 103;
      flowCounter = inner % 128;
      if ((inner % 2 == 0 ? 50 : 33) != 33) {
        try {
          int length = ((Object[]) null).length;
          return;
        } catch (Throwable e) {
          throw e;
        }
      }
      return;
    }
    try {
      variantInfo = AppInfo.fromContext(paramContext);
      return;
    } catch (Throwable e) {
      CaughtExceptionManager.handleException(e);
      decodeString(0, 30, '\0').intern();
      return;
    }
  }

  // Decodes a slice of the obfuscated string table.
  private static String decodeString(int offset, int length, char key)
  {
    int next = flowState + 67;
    flowCounter = next % 128;
    int parity = next % 2;
    // offset plus length must not exceed the 1468 table entries, or indexing throws.
    char[] arrayOfChar = new char[length];
    for (int i = 0; (i < length ? 56 : 63) != 63; i++)
    {
      // Each char is table entry XOR (i times xorKey) XOR key, cut to 16 bits; at i = 0 the
      // product is zero, so the first char is just the entry XOR key.
      arrayOfChar[i] = (char) (int) (stringTable[offset + i] ^ i * xorKey ^ key);
    }
    String result = new String(arrayOfChar);
    int after = flowState + 41;
    flowCounter = after % 128;
    int afterParity = after % 2;
    return result;
  }

  static void init()
  {
    try
    {
      xorKey = -4208796902676549116L;
      char[] arrayOfChar = new char[1468];
      // ISO-8859-1 gives one byte per char, and asCharBuffer reads byte pairs big-endian, so 1468
      // chars need 2936 bytes or get throws.
      ByteBuffer.wrap(""
          .getBytes("ISO-8859-1")).asCharBuffer().get(arrayOfChar, 0, 1468);
      stringTable = arrayOfChar;
    }
    catch (Throwable localThrowable)
    {
      // Lets checked exceptions such as UnsupportedEncodingException leave init undeclared.
      throw rethrow(localThrowable);
    }
  }

  /**
   * The cast to T is erased, so the same throwable is thrown unchanged and the declared return is
   * never reached.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  private int superHashCode()
  {
    return super.hashCode();
  }
}
