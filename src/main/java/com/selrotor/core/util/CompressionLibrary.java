/*
 * Compresses and decompresses byte arrays and strings in memory, in the zlib format
 * (Deflater/Inflater) or the GZIP format, by passing a stream class to two reflective core
 * methods. The public convenience overloads delegate to compress(byte[], Class) or
 * decompress(byte[], Class) and convert strings through a charset name returned by decodeString.
 * They turn every exception into a null return. All methods are static and share the counters
 * mutationSlot and mutationSeed, which each call updates modulo 128.
 */
package com.selrotor.core.util;

import com.selrotor.core.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

public class CompressionLibrary {
	/**
	 * These are lookup tables for decodeString; when byteData is non-null it is read and shortData
	 * is ignored.
	 */
	private static byte[] byteData = null;
	private static short[] shortData = null;
	/**
	 * initDecodeTables sets these offsets, which decodeString adds to the first character, to
	 * table positions and to the length.
	 */
	private static int charBias;
	private static int indexBase;
	private static int addend;
	// Parity counters: mutationSlot always stays odd and mutationSeed even, so the
	// branches that divide by zero or dereference null are never taken.
	private static int mutationSlot = 1;
	private static int mutationSeed = 0;

	static {
		// Runs before any static method, so decodeString finds its tables and offsets set.
		initDecodeTables();
		new Logger();
		// 1 + 39 = 40, so mutationSeed starts at 40, an even value.
		int counter = mutationSlot + 39;
		mutationSeed = counter % 128;
	}

	/**
	 * streamType must declare a constructor taking a single OutputStream, as DeflaterOutputStream
	 * and GZIPOutputStream do; otherwise NoSuchMethodException propagates. A null array returns
	 * null, while an empty array still yields the format's header and trailer bytes.
	 */
	public static byte[] compress(byte[] data, Class<? extends OutputStream> streamType) throws IOException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		int counter = mutationSlot + 19;
		mutationSeed = counter % 128;
		if(counter % 2 != 0) {
			int trap = 76 / 0;
		}
		if(data == null) {
			counter = mutationSlot + 71;
			mutationSeed = counter % 128;
			if(counter % 2 != 0) {
				int trap = 86 / 0;
			}
			return null;
		} else {
			ByteArrayOutputStream nextOutputStream = new ByteArrayOutputStream();
			OutputStream nextOutputStream1 = (OutputStream)streamType.getDeclaredConstructor(new Class[]{OutputStream.class}).newInstance(new Object[]{nextOutputStream});

			try {
				nextOutputStream1.write(data);
				nextOutputStream1.flush();
			} finally {
				// Closing finishes the compressor and writes the trailer, so the buffer is
				// complete only after this; doing it in finally also releases the Deflater when
				// write throws.
				nextOutputStream1.close();
			}

			byte[] nextOutputStream2 = nextOutputStream.toByteArray();
			counter = mutationSlot + 89;
			mutationSeed = counter % 128;
			if(counter % 2 != 0) {
				int trap = ((Object[]) null).length;
			}

			return nextOutputStream2;
		}
	}

	/**
	 * Encodes the text with the charset named by decodeString, then compresses the bytes; null
	 * text returns null before streamType is used.
	 */
	public static byte[] compress(String data, Class<? extends OutputStream> streamType) throws IOException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		int counter = mutationSeed + 69;
		mutationSlot = counter % 128;
		if(counter % 2 == 0) {
			int trap = 97 / 0;
		}
		if(data != null) {
			return compress(data.getBytes(decodeString(-305238442, -95, (short)0, 1924125247, (byte)0).intern()), streamType);
		} else {
			counter = mutationSlot + 85;
			mutationSeed = counter % 128;

			counter = mutationSeed + 123;
			mutationSlot = counter % 128;
			if(counter % 2 == 0) {
				((CompressionLibrary) null).hashCode();
			}
			return null;
		}
	}

	/**
	 * Uses the zlib format; any exception, including reflection failures, yields null.
	 */
	public static byte[] compress(String data) {
		int counter = mutationSlot + 27;
		mutationSeed = counter % 128;

		try {
			byte[] bytes = compress(data, DeflaterOutputStream.class);
			if(counter % 2 != 0) {
				int trap = ((Object[]) null).length;
			}
			return bytes;
		} catch (Exception e) {
			decodeString(-305238428, -90, (short)0, 1924125251, (byte)0).intern();
			return null;
		}
	}

	/**
	 * Raw-byte zlib variant; a null array returns null, and any exception also yields null.
	 */
	public static byte[] compress(byte[] data) {
		int counter = mutationSlot + 101;
		mutationSeed = counter % 128;

		byte[] bytes;
		try {
			bytes = compress(data, DeflaterOutputStream.class);
			if(counter % 2 != 0) {
				int trap = ((Object[]) null).length;
			}
		} catch (Exception e) {
			decodeString(-305238428, -90, (short)0, 1924125251, (byte)0).intern();
			return null;
		}

		counter = mutationSlot + 95;
		mutationSeed = counter % 128;
		if(counter % 2 != 0) {
			int trap = ((Object[]) null).length;
		}
		return bytes;
	}

	/**
	 * GZIP counterpart of compress(String); the output carries the GZIP header and CRC trailer and
	 * is read back by decompressGzip.
	 */
	public static byte[] compressGzip(String data) {
		int counter = mutationSeed + 79;
		mutationSlot = counter % 128;

		byte[] nextOutputStream;
		try {
			nextOutputStream = compress(data, GZIPOutputStream.class);
		} catch (Exception e) {
			decodeString(-305238428, -86, (short)0, 1924125260, (byte)0).intern();
			return null;
		}

		counter = mutationSlot + 75;
		mutationSeed = counter % 128;
		if(counter % 2 != 0) {
			int trap = ((Object[]) null).length;
		}

		return nextOutputStream;
	}

	/**
	 * GZIP counterpart of compress(byte[]), with null returned on null input or on any exception.
	 */
	public static byte[] compressGzip(byte[] data) {
		int counter = mutationSlot + 27;
		mutationSeed = counter % 128;

		try {
			byte[] bytes = compress(data, GZIPOutputStream.class);
			if(counter % 2 != 0) {
				int trap = ((Object[]) null).length;
			}
			return bytes;
		} catch (Exception e) {
			decodeString(-305238428, -86, (short)0, 1924125260, (byte)0).intern();
			return null;
		}
	}

	/**
	 * streamType needs a constructor taking one InputStream. The output buffer starts at the
	 * compressed length and grows as chunks arrive, so the decompressed size need not be known.
	 * Corrupt input surfaces as an IOException such as ZipException.
	 */
	public static byte[] decompress(byte[] data, Class<? extends InputStream> streamType) throws IOException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		if(data == null) {
			int counter = mutationSlot + 83;
			mutationSeed = counter % 128;
			return null;
		} else {
			ByteArrayInputStream nextInputStream = new ByteArrayInputStream(data);
			InputStream nextbytes1 = (InputStream)streamType.getDeclaredConstructor(new Class[]{InputStream.class}).newInstance(new Object[]{nextInputStream});
			ByteArrayOutputStream nextOutputStream = new ByteArrayOutputStream(data.length);
			byte[] nextOutputStream1 = new byte[4096];

			try {
				int nextbytes;
				while((nextbytes = nextbytes1.read(nextOutputStream1)) != -1) {
					int counter = mutationSeed + 79;
					mutationSlot = counter % 128;

					// Only the count just read is written, since a read can fill less than the
					// 4096-byte buffer.
					nextOutputStream.write(nextOutputStream1, 0, nextbytes);
				}
				nextOutputStream.flush();
			} finally {
				// Closing in finally releases the native Inflater even when a read throws.
				nextbytes1.close();
			}

			int counter = mutationSeed + 109;
			mutationSlot = counter % 128;
			byte[] nextOutputStream3 = nextOutputStream.toByteArray();
			if(counter % 2 == 0) {
				int trap = 76 / 0;
			}
			return nextOutputStream3;
		}
	}

	/**
	 * Inflates zlib data made by compress; null input or malformed data yields null.
	 */
	public static byte[] decompressToByteArray(byte[] data) {
		int counter = mutationSlot + 117;
		mutationSeed = counter % 128;

		byte[] bytes;
		try {
			bytes = decompress(data, InflaterInputStream.class);
			if(counter % 2 != 0) {
				((CompressionLibrary) null).hashCode();
			}
		} catch (Exception e) {
			decodeString(-305238427, -77, (short)0, 1924125325, (byte)0).intern();
			return null;
		}

		counter = mutationSlot + 71;
		mutationSeed = counter % 128;
		if(counter % 2 != 0) {
			int trap = ((Object[]) null).length;
		}
		return bytes;
	}

	/**
	 * GZIP counterpart; zlib-formatted input fails the GZIP header check and yields null.
	 */
	public static byte[] decompressGzipToByteArray(byte[] data) {
		int counter = mutationSlot + 85;
		mutationSeed = counter % 128;

		byte[] bytes;
		try {
			bytes = decompress(data, GZIPInputStream.class);
		} catch (Exception e) {
			decodeString(-305238427, -73, (short)0, 1924125299, (byte)0).intern();
			return null;
		}

		counter = mutationSeed + 93;
		mutationSlot = counter % 128;
		return bytes;
	}

	/**
	 * Decodes with the same charset name compress(String) uses, so the two round-trip text. A null
	 * array makes decompress return null, new String then throws, and the catch returns null.
	 */
	public static String decompress(byte[] data) {
		String text;
		try {
			byte[] nextbytes = decompress(data, InflaterInputStream.class);
			text = new String(nextbytes, decodeString(-305238442, -95, (short)0, 1924125247, (byte)0).intern());
		} catch (Exception e) {
			decodeString(-305238427, -88, (short)0, 1924125273, (byte)0).intern();
			return null;
		}

		int counter = mutationSlot + 11;
		mutationSeed = counter % 128;
		return text;
	}

	/**
	 * GZIP counterpart of decompress(byte[]) returning text, with the same null handling.
	 */
	public static String decompressGzip(byte[] data) {
		String text;
		try {
			byte[] nextbytes = decompress(data, GZIPInputStream.class);
			text = new String(nextbytes, decodeString(-305238442, -95, (short)0, 1924125247, (byte)0).intern());
		} catch (Exception e) {
			decodeString(-305238427, -84, (short)0, 1924125284, (byte)0).intern();
			return null;
		}

		int counter = mutationSlot + 63;
		mutationSeed = counter % 128;
		if(counter % 2 != 0) {
			int trap = 10 / 0;
		}
		return text;
	}

	// Decodes an encoded string from the lookup tables, reading them backwards.
	private static String decodeString(int charOffset, int byteOffset, short offsetShift, int indexOffset, byte dataMod) {
		StringBuilder builder = new StringBuilder();
		// A sum of -1 makes the length come from the table entry at indexBase + indexOffset; any
		// other sum is the length itself.
		int datum = byteOffset + addend;
		int varIdx;
		if(datum == -1) {
			varIdx = 1;
		} else {
			varIdx = 0;
		}

		if(varIdx != 0) {
			if(byteData != null) {
				int counter = mutationSlot + 69;
				mutationSeed = counter % 128;

				datum = (byte)(byteData[indexBase + indexOffset] + addend);
			} else {
				datum = (short)(shortData[indexBase + indexOffset] + addend);
			}
		}

		// A length of zero or less yields an empty string.
		if(datum > 0) {
			int pos = indexOffset + datum - 2 + indexBase;
			int possy;
			if(varIdx != 0) {
				possy = 1;
			} else {
				int counter = mutationSeed + 65;
				mutationSlot = counter % 128;

				possy = 0;
			}

			pos += possy;
			// The first character is charOffset plus charBias. Each later one is the previous
			// character plus a table entry shifted by offsetShift and XORed with dataMod, so every
			// character depends on the one before it.
			char datal = (char)(charOffset + charBias);
			builder.append(datal);

			for(int idx = 1; idx < datum; ++idx) {
				int nextPos;
				int nextChar;
				if(byteData != null) {
					int counter = mutationSlot + 83;
					mutationSeed = counter % 128;
					if(counter % 2 != 0) {
						nextPos = pos + 36;
						nextChar = datal >> ((byte)(byteData[pos] >> offsetShift) | dataMod);
					} else {
						nextPos = pos - 1;
						nextChar = datal + ((byte)(byteData[pos] + offsetShift) ^ dataMod);
					}
				} else {
					// The shortData path walks the table backwards with the same rule as the byte
					// path.
					nextPos = pos - 1;
					nextChar = datal + ((short)(shortData[pos] + offsetShift) ^ dataMod);
				}

				datal = (char)nextChar;
				pos = nextPos;
				builder.append(datal);
			}
		}

		return builder.toString();
	}

	/**
	 * Sets the offsets and makes byteData the active table; the static initializer calls it.
	 */
	static void initDecodeTables() {
		indexBase = -1924125247;
		addend = 100;
		charBias = 305238527;
		byteData = new byte[]{};
	}
}
