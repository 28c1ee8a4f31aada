package com.selrotor;

import android.content.Intent;

import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.async.ICallback;
import com.selrotor.core.storage.IPersistence;
import com.selrotor.core.util.IContext;
import com.selrotor.core.util.SerializeException;

import text.cipher.runtime.BlockCipher;
import text.cipher.runtime.CharCipher;

import java.io.FileNotFoundException;
import java.io.IOException;

final class InstallEventTracker extends AbstractStore<PageList> {

    InstallEventTracker(final IPersistence persistence, final IContext context) {
        super(persistence, context);
    }

    private void saveRecord(final ChangeRecord change) {
        int flow = lastFlow + 57;
        nextFlow = flow % 128;
        PageList installList = null;
        try {
            installList = persistence.read();
        } catch (final FileNotFoundException fileNotFoundException) {
            // Nothing stored yet; a new list is created below.
        } catch (final Throwable throwable) {
            ExceptionManager.handleCaughtException(throwable, SDKSection.DC.getValue());
            decodeString(44, 38, '\u685d').intern();
            try {
                persistence.delete();
            } catch (final FileNotFoundException fileNotFoundException) {
                ExceptionManager.handleCaughtException(fileNotFoundException, SDKSection.DC.getValue());
                decodeString(82, 63, '\u1617').intern();
            }
        }
        if (installList == null) {
            decodeString(145, 35, '\0').intern();
            installList = new PageList();
            flow = lastFlow + 87;
            nextFlow = flow % 128;
        }
        installList.addItem(change);
        try {
            persistence.save(installList);
        } catch (final SerializeException serializeException) {
            ExceptionManager.handleCaughtException(serializeException, SDKSection.DC.getValue());
            decodeString(180, 37, '\u1d71').intern();
        } catch (final IOException ioException) {
            ExceptionManager.handleCaughtException(ioException, SDKSection.DC.getValue());
            decodeString(180, 37, '\u1d71').intern();
        }
    }

    final void recordInstalledEvent(Intent intent) {
        decodeString(217, 24, '\0').intern();
        final String packageNameInstalled = intent.getData().getEncodedSchemeSpecificPart();
        decodeString(241, 36, '\0').intern();
        final PackageMetadata installedPackageInfo = PackageHelper.getAppInfo(context, packageNameInstalled);
        saveRecord(new ChangeRecord(packageNameInstalled, ChangeRecord.Kind.INSTALLED, System.currentTimeMillis(), installedPackageInfo));
        int flow = nextFlow + 81;
        lastFlow = flow % 128;
        if (flow % 2 != 0) {
            // Trap branch; not taken while nextFlow stays odd.
            ((Object) null).hashCode();
        }
    }

    final void recordRemovedEvent(Intent intent) {
        decodeString(277, 23, '\0').intern();
        final String packageNameRemoved = intent.getData().getEncodedSchemeSpecificPart();
        decodeString(300, 35, '\ubda3').intern();
        final PackageMetadata removedPackageInfo = PackageHelper.getAppInfo(context, packageNameRemoved);
        saveRecord(new ChangeRecord(packageNameRemoved, ChangeRecord.Kind.REMOVED, System.currentTimeMillis(), removedPackageInfo));
        int flow = nextFlow + 117;
        lastFlow = flow % 128;
        if (flow % 2 != 0) {
            // Trap branch; not taken while nextFlow stays odd.
            ((Object) null).hashCode();
        }
    }

    final void recordPlainEvent(Intent intent) {
        decodeString(335, 26, '\u33dc').intern();
        final String closePackageInfo = intent.getData().getEncodedSchemeSpecificPart();
        decodeString(361, 38, '\ub10c').intern();
        saveRecord(new ChangeRecord(closePackageInfo, ChangeRecord.Kind.PLAIN, System.currentTimeMillis(), null));
        int flow = lastFlow + 105;
        nextFlow = flow % 128;
    }

    final ICallback<Intent> installedCallback = new ICallback() {
        private static int lastFlow;
        private static int nextFlow = 1;
        private static char[] symbolTable = {};
        private static char gridWidth = '\u0006';

        // Decodes character pairs through a grid cipher over symbolTable.
        private static String decodePairs(int length, byte shift, String encoded) {
            char[] source = encoded != null ? encoded.toCharArray() : null;
            char[] table = symbolTable;
            char width = gridWidth;
            char[] output = new char[length];
            if (length % 2 != 0) {
                int flow = nextFlow + 61;
                lastFlow = flow % 128;
                if (flow % 2 != 0) {
                    length += 94;
                    output[length] = (char) (source[length] << shift);
                } else {
                    length--;
                    output[length] = (char) (source[length] - shift);
                }
            }
            if (length > 1) {
                int flow = lastFlow + 101;
                nextFlow = flow % 128;
                for (int pos = 0; pos < length; pos += 2) {
                    char first = source[pos];
                    int next = pos + 1;
                    char second = source[next];
                    if (first != second) {
                        int firstRow = CharCipher.rowOf(first, width);
                        int firstColumn = CharCipher.columnOf(first, width);
                        int secondRow = CharCipher.rowOf(second, width);
                        int secondColumn = CharCipher.columnOf(second, width);
                        if (firstColumn == secondColumn) {
                            int firstNextRow = CharCipher.advance(firstRow, width);
                            int secondNextRow = CharCipher.advance(secondRow, width);
                            int firstCell = CharCipher.cellIndex(firstNextRow, firstColumn, width);
                            int secondCell = CharCipher.cellIndex(secondNextRow, secondColumn, width);
                            output[pos] = table[firstCell];
                            output[next] = table[secondCell];
                        } else if (firstRow == secondRow) {
                            flow = lastFlow + 89;
                            nextFlow = flow % 128;
                            int firstNextColumn = CharCipher.advance(firstColumn, width);
                            int secondNextColumn = CharCipher.advance(secondColumn, width);
                            int firstCell = CharCipher.cellIndex(firstRow, firstNextColumn, width);
                            int secondCell = CharCipher.cellIndex(secondRow, secondNextColumn, width);
                            output[pos] = table[firstCell];
                            output[next] = table[secondCell];
                        } else {
                            int firstCell = CharCipher.cellIndex(firstRow, secondColumn, width);
                            int secondCell = CharCipher.cellIndex(secondRow, firstColumn, width);
                            output[pos] = table[firstCell];
                            output[next] = table[secondCell];
                        }
                    } else {
                        flow = lastFlow + 17;
                        nextFlow = flow % 128;
                        output[pos] = (char) (first - shift);
                        output[next] = (char) (second - shift);
                    }
                }
            }
            return new String(output);
        }

        @Override
        public final void onError(final Object data) {
            int flow = lastFlow + 31;
            nextFlow = flow % 128;
            int length;
            int shift;
            if (flow % 2 != 0) {
                length = 26;
                shift = 59;
            } else {
                length = 24;
                shift = 81;
            }
            decodePairs(length, (byte) shift, "").intern();
            flow = nextFlow + 55;
            lastFlow = flow % 128;
            if (flow % 2 != 0) {
                // Trap branch; not taken while the counters keep their parity.
                int trap = 70 / 0;
            }
        }

        @Override
        public final void onFinished(final Object data) {
            int flow = nextFlow + 93;
            lastFlow = flow % 128;
            final Intent intent = (Intent) data;
            String decoded;
            if (flow % 2 != 0) {
                decoded = decodePairs(66, (byte) 14, "");
            } else {
                decoded = decodePairs(44, (byte) 77, "");
            }
            decoded.intern();
            recordInstalledEvent(intent);
        }
    };

    final ICallback<Intent> plainCallback = new ICallback() {
        @Override
        public final void onError(final Object data) {
            int flow = nextFlow + 41;
            lastFlow = flow % 128;
            int byteCnt;
            int first;
            if (flow % 2 != 0) {
                byteCnt = 4;
                first = 127;
            } else {
                byteCnt = -87;
                first = -107;
            }
            decodeSeq(-134281690, byteCnt, (short) first, (byte) 0, -813401920).intern();
        }

        @Override
        public final void onFinished(final Object data) {
            int flow = nextFlow + 115;
            lastFlow = flow % 128;
            final Intent intent = (Intent) data;
            int byteCnt;
            int first;
            int second;
            if (flow % 2 != 0) {
                byteCnt = 80;
                first = 83;
                second = 1;
            } else {
                byteCnt = -69;
                first = 78;
                second = 0;
            }
            decodeSeq(-134281735, byteCnt, (short) first, (byte) second, -813401920).intern();
            recordPlainEvent(intent);
        }

        private static int lengthOffset = 115;
        private static int charOffset = 813402032;
        private static int lastFlow;
        private static int indexOffset = 134281735;
        private static int nextFlow = 1;
        private static short[] shortKeys;
        private static byte[] byteKeys = {};

        // Builds a string from running deltas read backwards out of the key tables.
        private static String decodeSeq(int i, int byteCnt, short first, byte second, int third) {
            StringBuilder sb = new StringBuilder();
            int length = byteCnt + lengthOffset;
            boolean fromTable = length == -1;
            if (fromTable) {
                if (byteKeys != null) {
                    int flow = lastFlow + 71;
                    nextFlow = flow % 128;
                    length = (byte) (byteKeys[indexOffset + i] + lengthOffset);
                } else {
                    length = (short) (shortKeys[indexOffset + i] + lengthOffset);
                }
            }
            if (length > 0) {
                int index = i + length - 2 + indexOffset + (fromTable ? 1 : 0);
                char current = (char) (third + charOffset);
                sb.append(current);
                for (int count = 1; count < length; count++) {
                    int flow = lastFlow + 53;
                    nextFlow = flow % 128;
                    short delta;
                    if (flow % 2 == 0) {
                        byte[] keys = byteKeys;
                        // Trap branch; not taken while lastFlow stays even.
                        int trap = 2 / 0;
                        if (keys != null) {
                            delta = (byte) (keys[index--] + first);
                        } else {
                            delta = (short) (shortKeys[index--] + first);
                        }
                    } else if (byteKeys != null) {
                        delta = (byte) (byteKeys[index--] + first);
                    } else {
                        delta = (short) (shortKeys[index--] + first);
                    }
                    current += delta ^ second;
                    sb.append(current);
                }
            }
            return sb.toString();
        }
    };

    final ICallback<Intent> removedCallback = new ICallback() {
        @Override
        public final void onError(final Object data) {
            int flow = nextFlow + 65;
            lastFlow = flow % 128;
            String decoded;
            if (flow % 2 != 0) {
                decoded = decodeChunks(new int[]{}, 7);
            } else {
                decoded = decodeChunks(new int[]{}, 24);
            }
            decoded.intern();
        }

        @Override
        public final void onFinished(final Object data) {
            int flow = lastFlow + 17;
            nextFlow = flow % 128;
            final Intent intent = (Intent) data;
            decodeChunks(new int[]{}, 42).intern();
            recordRemovedEvent(intent);
            flow = nextFlow + 7;
            lastFlow = flow % 128;
            if (flow % 2 != 0) {
                // Trap branch; not taken while nextFlow stays odd.
                ((Object) null).hashCode();
            }
        }

        private static int[] keyTable = {};
        private static int lastFlow;
        private static int nextFlow = 1;

        // Each pair of ints holds four chars that are deciphered as one block.
        private static String decodeChunks(int[] encoded, int maxLen) {
            int flow = lastFlow + 117;
            nextFlow = flow % 128;
            char[] var;
            char[] output;
            int[] b;
            int i;
            if (flow % 2 == 0) {
                var = new char[4];
                output = new char[encoded.length - 1];
                b = keyTable.clone();
                i = 1;
            } else {
                var = new char[4];
                output = new char[encoded.length << 1];
                b = keyTable.clone();
                i = 0;
            }
            while (i < encoded.length) {
                var[0] = (char) (encoded[i] >> 16);
                var[1] = (char) encoded[i];
                int nextIndex = i + 1;
                var[2] = (char) (encoded[nextIndex] >> 16);
                var[3] = (char) encoded[nextIndex];
                BlockCipher.transform(var, b, false);
                int offset = i << 1;
                output[offset] = var[0];
                output[offset + 1] = var[1];
                output[offset + 2] = var[2];
                output[offset + 3] = var[3];
                i += 2;
                flow = lastFlow + 19;
                nextFlow = flow % 128;
            }
            return new String(output, 0, maxLen);
        }
    };

    private static int nextFlow = 1;
    private static int lastFlow;
    private static long xorKey = 7822578276932459748L;
    private static char[] encodedData = {};

    private static String decodeString(int sourceIndex, int maxLength, char seed) {
        int flow = nextFlow + 119;
        lastFlow = flow % 128;
        char[] output = new char[maxLength];
        int i = 0;
        while (i < maxLength) {
            flow = lastFlow + 37;
            nextFlow = flow % 128;
            if (flow % 2 == 0) {
                output[i] = (char) ((encodedData[sourceIndex - i] * (i ^ xorKey)) % seed);
                i += 85;
                continue;
            }
            output[i] = (char) ((encodedData[sourceIndex + i] ^ (i * xorKey)) ^ seed);
            i++;
        }
        return new String(output);
    }
}
