package com.selrotor;

import com.selrotor.core.log.Logger;

import decoder.cipher.stream.KeyStream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class TimeSpan implements Exportable<String, Object>, Serializable {
	final String key;
	long startTime, endTime;

	final void setEndTime(long endTime) {
		if (endTime < startTime) {
			decodeString("", "", '\u47aa', "", 0).intern();
		}
		if (this.endTime == 0) {
			this.endTime = endTime;
		}
		if (this.endTime < startTime) {
			decodeString("", "", '\u47aa', "", 0).intern();
		}
	}

	TimeSpan(String key, long startTime) {
		this.key = key;
		this.startTime = startTime;
	}
	private static int keyInt;
	private static char keyChar;
	private static long keyLong;

	// Decodes an encoded string constant with the key stream.
	private static String decodeString(String seed, String key, char keyMask, String encoded, int offset) {
		char[] data = (encoded != null) ? encoded.toCharArray() : null;
		char[] keyChars = (key != null) ? key.toCharArray() : null;
		char[] seedChars = (seed != null) ? seed.toCharArray() : null;

		char[] keyState = (char[]) keyChars.clone(),
			seedState = (char[]) seedChars.clone();

		keyState[0] = (char)(keyState[0] ^ keyMask);
		seedState[2] = (char)(seedState[2] + offset);

		char[] decoded = new char[data.length];

		for (int index = 0; index < data.length; index++) {
			KeyStream.advance(keyState, seedState, index);
			decoded[index] = (char)(data[index] ^ keyState[(index + 3) % 4] ^ keyLong ^ keyInt ^ keyChar);
		}

		return String.valueOf(decoded);
	}

	static void initKeys() {
		keyInt = 0;
		keyChar = '\u5dcd';
		keyLong = 0L;
	}

	static {
		initKeys();
		new Logger();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
		inputStream.defaultReadObject();
	}

	@Override
	public final Map<String, Object> export() {
		Map<String, Object> values = new HashMap<>();

		values.put(decodeString("", "", '\u59e7', "", 0).intern(), key);
		values.put(decodeString("", "", '\u9235', "", 1865031897).intern(), startTime);
		values.put(decodeString("", "", '\ud051', "", 1852986641).intern(), endTime);
		if (endTime < startTime) {
			decodeString("", "", '\u47aa', "", 0).intern();
		}

		return values;
	}

	@Override
	public final boolean equals(Object object) {
		if (this != object) {
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			TimeSpan other = (TimeSpan) object;
			if (startTime != other.startTime) {
				return false;
			}
			if (endTime != other.endTime) {
				return false;
			}
			return !((key != null) ? !key.equals(other.key) : other.key != null);
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return ((((int)(startTime ^ (startTime >>> 32))) * 31) + ((int)(endTime ^ (endTime >>> 32)))) * 31 + ((key != null) ? key.hashCode() : 0);
	}
}
