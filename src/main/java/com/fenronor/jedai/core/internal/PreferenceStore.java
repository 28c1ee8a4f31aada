package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class PreferenceStore {
   private static int flipIndex;
   private static int flipState = 1;
   private static char[] cipherData4 = {};
   private static long cipherKey4 = -7184053498403121438L;
   private SharedPreferences preferences = null;
   private final Context context;
   private final ConfigProvider3 logTags;
   final DeviceInfo deviceInfo;

   @Inject
   public PreferenceStore(Context context, ConfigProvider3 tags, DeviceInfo info) {
      this.context = context;
      this.logTags = tags;
      this.deviceInfo = info;
   }

   /**
    * Decodes an obfuscated string literal.
    */
   static String decodeString(final int n, final int n2, final char c) {
      int index0 = flipIndex + 81;
      flipState = index0 % 128;
      int n3 = index0 % 2;

      final char[] array = new char[n2];
      int i = 0;
      while (i < n2) {
         int index = flipState + 53;
         flipIndex = index % 128;
         if (index % 2 == 0) {
            array[i] = (char) (int) (cipherData4[n + i] ^ i * cipherKey4 ^ c);
            i++;
            continue;
         }
         array[i] = (char) (int) (cipherData4[n >>> i] * (i | cipherKey4) % c);
         i += 123;
      }
      final String s = new String(array);
      final int index3 = PreferenceStore.flipState + 63;
      PreferenceStore.flipIndex = index3 % 128;
      if (index3 % 2 != 0) {
         try {
            ((PreferenceStore) null).hashCode();
            return s;
         } catch (Throwable e) {
            throw e;
         }
      }
      return s;
   }

   final SharedPreferences getPreferences() {
      if (this.preferences == null) {
         int index = flipState + 119;
         flipIndex = index % 128;
         final int n3 = index % 2;
         final Context context = this.context;
         final String key =
                 decodeString(0, 27, '\u0000').intern();
         ConfigProvider3.logger.finest(ConfigProvider3.decode("")
                 .intern(), key);
         this.preferences = context.getSharedPreferences(key, 0);
      }
      final SharedPreferences preferences = this.preferences;
      int index = flipState + 97;
      flipIndex = index % 128;
      if (index % 2 == 0) {
         return preferences;
      }
      try {
         final int length = ((Object[]) null).length;
         return preferences;
      } catch (Throwable e) {
         throw e;
      }
   }
}
