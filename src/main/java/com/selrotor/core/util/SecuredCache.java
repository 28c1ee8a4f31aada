/*
 * Keeps values in an LRU cache only in encrypted, serialized form: put serializes and then
 * encrypts, while get and remove decrypt and then deserialize. A SecureUtility built from the
 * constructor key does both directions, so only the same instance reads what it wrote. The cache
 * weighs each entry by decrypting it and asking the value for sizeOf. The ICache methods that take
 * Object cast to String keys and V values and then delegate.
 */
package com.selrotor.core.util;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.security.ISecureUtility;
import com.selrotor.core.security.SecureUtility;

public class SecuredCache<V extends ISizable> implements ICache {
	private ICache<String, ByteArrayWrapper> encryptedCache;
	private final ISecureUtility secureUtility;

	private final ISerialize<V> serializer;
	private static short[] shortTable;
	private static byte[] byteTable = {};
	/**
	 * Offsets and base char used by decodeString; offsetBase is added to every table index.
	 */
	private static int offsetBase = -1301757013;
	private static int offsetDelta = 109;
	private static int charBase = 383300655;

	// Decodes an obfuscated string constant from the lookup tables.
	private static String decodeString(int firstChar, int length, short delta, int start, byte mask) {
		StringBuilder sb = new StringBuilder();
		int count = length + offsetDelta;
		// A computed count of -1 means the length is read from the table entry at start instead.
		boolean fromTable = count == -1;
		if (fromTable) {
			if (byteTable != null) {
				count = (byte) (byteTable[offsetBase + start] + offsetDelta);
			} else {
				count = (short) (shortTable[offsetBase + start] + offsetDelta);
			}
		}
		if (count > 0) {
			// Reading runs backward from the end of the span, one entry for each char after the
			// first.
			int off = offsetBase + (fromTable ? 1 : 0) + start + count - 2;
			char last = (char) (firstChar + charBase);
			sb.append(last);
			for (int i = 1; i < count; i++) {

				if (byteTable != null) {
					// Each char is the previous one plus the adjusted, masked table entry, so
					// every char depends on all the earlier ones.
					last += (byte) (byteTable[off--] + delta) ^ mask;
				} else {
					last += (short) (shortTable[off--] + delta) ^ mask;
				}
				sb.append(last);
			}
		}

		return sb.toString();
	}

	public SecuredCache(int size, final String key) {
		// size goes to the LruCache, and key builds the SecureUtility that encrypts and decrypts
		// every entry.
		this.secureUtility = new SecureUtility(key);
		this.serializer = new SerializeUtility<V>();
		this.encryptedCache = new LruCache<String, ByteArrayWrapper>(size) {

			@Override
			protected final int sizeOf(String key, ByteArrayWrapper value) {
				return computeSize(value);
			}

			// Decrypts and deserializes the stored bytes only to weigh the entry; a
			// SerializeException is reported and the entry then weighs 0.
			private int computeSize(ByteArrayWrapper value) {
				ISizable obj = null;
				try {
					byte[] serialized = secureUtility.decrypt(value.getBytes());
					obj = serializer.fromBytes(serialized);
				} catch (SerializeException e) {
					CaughtExceptionManager.handleException(e);
				}
				return obj != null ? obj.sizeOf() : 0;
			}

		};

	}

	@Override
	public void clearAll() {
		this.encryptedCache.clearAll();
	}

	/**
	 * Returns null for a null key, a miss, or a value that fails to deserialize.
	 */
	public V get(String key) {
		V value = null;
		if (key != null) {
			ByteArrayWrapper val = encryptedCache.get(key);

			if (val != null) {
				try {
					byte[] serialized = secureUtility.decrypt(val.getBytes());
					value = serializer.fromBytes(serialized);
				} catch (SerializeException e) {
					CaughtExceptionManager.handleException(e);
				}
			}
		}
		return value;
	}

	public void put(String key, V value) {
		// A null key or value is rejected with NullPointerException before anything is stored.
		if (key == null || value == null) {
			throw new NullPointerException(decodeString(-383300548, -81, (short) -20, 1301757013, (byte) 0)
					.intern());
		}

		byte[] serialized = new byte[0];
		try {
			serialized = serializer.toBytes(value);
		} catch (SerializeException e) {
			CaughtExceptionManager.handleException(e);
		}
		// If toBytes returns null, nothing is stored.
		if (serialized != null) {
			byte[] encrypted = secureUtility.encrypt(serialized);
			ByteArrayWrapper enc = new ByteArrayWrapper(encrypted);
			encryptedCache.put(key, enc);
		}
	}

	public V remove(String key)
	{
		if (key == null) {
			throw new NullPointerException(decodeString(-383300548, -81, (short) -20, 1301757013, (byte) 0)
					.intern());
		}
		// Removes the entry first and then decodes the removed bytes, so a failed decode still
		// leaves the entry removed and returns null.
		ByteArrayWrapper wrappedValue = this.encryptedCache.remove(key);
		if (wrappedValue == null) {
			return null;
		}
		V obj;
		try {
			byte[] serialized = secureUtility.decrypt(wrappedValue.getBytes());
			obj = this.serializer.fromBytes(serialized);
		} catch (SerializeException e) {
			CaughtExceptionManager.handleException(e);
			return null;
		}
		return obj;
	}

	/**
	 * These raw ICache entry points cast and delegate, so a key that is not a String throws
	 * ClassCastException.
	 */
	@Override
	public Object get(Object key) {
		return get((String) key);
	}

	@Override
	public void put(Object key, Object value) throws NullPointerException {
		put((String) key, (V) value);
	}

	@Override
	public Object remove(Object key) throws NullPointerException {
		return remove((String) key);
	}

	@Override
	public int size() {
		// Returns the size reported by the underlying LRU cache.
		return encryptedCache.size();
	}

}
