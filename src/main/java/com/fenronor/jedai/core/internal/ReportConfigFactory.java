/*
 * Supplies a PreferencesOpener for dependency injection by calling the module's provideConfig and
 * rejecting a null result with Preconditions.checkNotNull. Its message is built by decode from
 * fixed arguments. decode starts from one char and derives each following char by adding a masked
 * table entry to the previous char.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReportConfigFactory implements Factory<PreferencesOpener> {
 private static short[] sShortTable;
 private static int sCharBase = -362182865;
 private static int sCounterA = 1;
 private static int sCounterB;
 private static byte[] sByteTable = {};
 private static int sLengthBase = 119;
 private static int sSeedA = -1603562417;
 private final ConfigModule2 module;

 private ReportConfigFactory(ConfigModule2 module) {
  this.module = module;
 }

 public static ReportConfigFactory create(ConfigModule2 module) {
  ReportConfigFactory reportConfigFactory = new ReportConfigFactory(module);
  int i = sCounterB + 17;
  sCounterA = i % 128;
  int parity = i % 2;
  return reportConfigFactory;
 }

 // Rebuilds a string from the byte (or short) table, accumulating XOR-masked deltas.
 private static String decode(int i, byte b, int i_1_, int i_2_, short i_3_) {
  StringBuilder stringbuilder = new StringBuilder();
  // The output length is i plus sLengthBase. For the call in get that is -63 + 119 = 56 chars.
  int i_4_ = i + sLengthBase;
  int fromTable;
  if (i_4_ == -1) {
   int i_6_ = sCounterB + 3;
   sCounterA = i_6_ % 128;
   if (i_6_ % 2 != 0) {
    fromTable = 1;
   } else {
    fromTable = 0;
   }
  } else {
   fromTable = 0;
  }
  if (fromTable != 0) {
   if ((sByteTable != null ? 0 : 1) != 1) {
    // Only when the computed length is -1 is the real length read from a table entry, using the
    // byte table if present and the short table otherwise.
    i_4_ = (byte) (sByteTable[sSeedA + i_2_] + sLengthBase);
   } else {
    i_4_ = (short) (sShortTable[sSeedA + i_2_] + sLengthBase);
   }
  }
  if (i_4_ > 0) {
   // Picks the table position read for the second char. In get, sSeedA + i_2_ is -1603562417 +
   // 1603562417 = 0, so position = 0 + 56 - 2 = 54.
   int i_10_ = i_2_ + i_4_ - 2 + sSeedA;
   int extra;
   if (fromTable != 0) {
    int i_7_ = sCounterB + 55;
    sCounterA = i_7_ % 128;
    int parity = i_7_ % 2;
    extra = 1;
   } else {
    extra = 0;
   }
   int position = i_10_ + extra;
   // The first char is taken directly from i_1_ offset by sCharBase and never from a table.
   char c = (char) (i_1_ + sCharBase);
   stringbuilder.append(c);
   for (int i_11_ = 1; i_11_ < i_4_; i_11_++) {
    int i_12_ = sCounterA + 101;
    sCounterB = i_12_ % 128;
    int nextPosition;
    step: {
     byte[] bytes;
     if ((i_12_ % 2 != 0 ? 93 : 50) != 93) {
      if ((sByteTable != null ? 0 : 1) == 0) {
       bytes = sByteTable;
       nextPosition = position - 1;
       // Each later char adds (table entry + i_3_) XOR b to the running char value, so every char
       // depends on all the ones before it.
       c += (byte) (bytes[position] + i_3_) ^ b;
       break step;
      }
     } else {
      byte[] table = sByteTable;
      int missing;
      try {
       ((ReportConfigFactory) null).superHashCode();
       missing = table != null ? 0 : 1;
      } catch (Throwable t) {
       throw t;
      }
      if (missing != 1) {
       bytes = sByteTable;
       nextPosition = position - 1;
       c += (byte) (bytes[position] + i_3_) ^ b;
       break step;
      }
     }
     // Falls back to the short table when the byte table is null, applying the same masking rule.
     short[] shorts = sShortTable;
     nextPosition = position - 1;
     c += (short) (shorts[position] + i_3_) ^ b;
     int i_15_ = sCounterB + 1;
     sCounterA = i_15_ % 128;
     int shortParity = i_15_ % 2;
    }
    // position drops by one per char, so the table is read from the chosen position back toward
    // index 0.
    position = nextPosition;
    stringbuilder.append(c);
   }
  }
  return stringbuilder.toString();
 }

 @Override
 public final PreferencesOpener get() {
  int i = sCounterA + 113;
  sCounterB = i % 128;
  int parity = i % 2;
  PreferencesOpener preferencesOpener = Preconditions.checkNotNull(this.module.provideConfig(),
    decode(-63, (byte) 94, 362182932, 1603562417, (short) 0).intern());
  int i_21_ = sCounterA + 109;
  sCounterB = i_21_ % 128;
  if ((i_21_ % 2 != 0 ? 89 : 82) != 89) {
   return preferencesOpener;
  }
  try {
   ((ReportConfigFactory) null).superHashCode();
   return preferencesOpener;
  } catch (Throwable t) {
   throw t;
  }
 }

 private int superHashCode() {
  return super.hashCode();
 }
}
