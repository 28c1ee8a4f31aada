/*
 * Holds one package's metadata (name, title, version, two timestamps and five flags) and serves it
 * through the PackageMetadata accessors and as an exported map. The constructor rejects a null
 * name or one the shared packageValidator does not match, turns a null title or version into an
 * empty string, and starts each record visible and enabled. writeObject and readObject write and
 * read the fields in one fixed order. Exception messages and export keys come from decodeString,
 * whose static table and key the static initializer sets before any instance exists.
 */
package com.selrotor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Package meta information. Can also be serialized.
 */
final class PackageRecord implements PackageMetadata, Serializable {
	/**
	 * One shared list serves as the tags value in every exported map.
	 */
	private static final List emptyTags = new ArrayList(0);
	/**
	 * Shared by all instances; a name passes the constructor only when matches2 returns true.
	 */
	private final static Filter<String> packageValidator = new PatternMatcher();

	private String  packageName;
	private boolean locked;
	private boolean flagged;
	private boolean persistent;
	private String  version;
	private String  title;
	private long    startTime;
	private long    endTime;

	private boolean hidden;
	private boolean enabled;

	PackageRecord(final String pPackage, final String pTitle, final String pVersion, final long pStartTime,
				  final long pEndTime, final boolean pLocked, final boolean pFlagged, final boolean pPersistent)
			throws NullPointerException, IllegalArgumentException {
		if (pPackage == null) {
			throw new NullPointerException(decodeString(0, 26, '\u069e').intern());
		}
		if (!packageValidator.matches2(pPackage)) {
			throw new IllegalArgumentException(decodeString(26, 26, '\0').intern() + pPackage);
		}
		this.packageName = pPackage;
		// A constructed record therefore never holds null here, but readObject stores whatever the
		// stream holds.
		this.title = pTitle == null ? "" : pTitle;
		this.version = pVersion == null ? "" : pVersion;
		this.startTime = pStartTime;
		this.endTime = pEndTime;
		this.locked = pLocked;
		this.hidden = false;
		this.enabled = true;
		this.flagged = pFlagged;
		this.persistent = pPersistent;
	}

	/**
	 * Must read three strings, two longs and five booleans in exactly writeObject's order.
	 * Changing one method without the other shifts values into the wrong fields. Constructor
	 * checks do not run here.
	 */
	final private void readObject(final ObjectInputStream pIn) throws IOException, ClassNotFoundException {
		packageName = (String) pIn.readObject();
		title = (String) pIn.readObject();
		version = (String) pIn.readObject();
		startTime = pIn.readLong();
		endTime = pIn.readLong();
		locked = pIn.readBoolean();
		hidden = pIn.readBoolean();
		enabled = pIn.readBoolean();
		flagged = pIn.readBoolean();
		persistent = pIn.readBoolean();
	}

	final private void writeObject(final ObjectOutputStream pOut) throws IOException {
		pOut.writeObject(this.packageName);
		pOut.writeObject(this.title);
		pOut.writeObject(this.version);
		pOut.writeLong(this.startTime);
		pOut.writeLong(this.endTime);
		pOut.writeBoolean(this.locked);
		pOut.writeBoolean(this.hidden);
		pOut.writeBoolean(this.enabled);
		pOut.writeBoolean(this.flagged);
		pOut.writeBoolean(this.persistent);
	}

	@Override
	final public boolean equals(Object pOther) {
		if (this == pOther) {
			return true;
		}
		if (pOther == null || getClass() != pOther.getClass()) {
			return false;
		}

		// Compares both times, locked, hidden, flagged, persistent and the three strings
		// null-safely; enabled is not among them.
		PackageRecord that = (PackageRecord) pOther;

		if (startTime != that.startTime) {
			return false;
		}
		if (endTime != that.endTime) {
			return false;
		}
		if (locked != that.locked) {
			return false;
		}
		if (hidden != that.hidden) {
			return false;
		}
		if (flagged != that.flagged) {
			return false;
		}
		if (persistent != that.persistent) {
			return false;
		}
		if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null) {
			return false;
		}
		if (title != null ? !title.equals(that.title) : that.title != null) {
			return false;
		}
		if (version != null ? !version.equals(that.version) : that.version != null) {
			return false;
		}

		return true;
	}

	@Override
	final public String getPackage() {
		return packageName;
	}

	@Override
	final public int hashCode() {
		int result = packageName != null ? packageName.hashCode() : 0;

		result = 31 * result + (title != null ? title.hashCode() : 0);
		result = 31 * result + (version != null ? version.hashCode() : 0);
		// Each long is folded to an int by XOR-ing its high and low halves, e.g. 4294967297 (high
		// 1, low 1) folds to 0.
		result = 31 * result + (int) (startTime ^ (startTime >>> 32));
		result = 31 * result + (int) (endTime ^ (endTime >>> 32));
		result = 31 * result + (locked ? 1 : 0);
		result = 31 * result + (hidden ? 1 : 0);
		result = 31 * result + (enabled ? 1 : 0);

		return result;
	}

	/**
	 * hashCode includes enabled, so calling this on a record held as a hash key moves it to
	 * another bucket.
	 */
	public final void setEnabled(boolean pIsEnabled) {
		enabled = pIsEnabled;
	}

	@Override
	final public long getLastUpdateTime() {
		// The last update time is the start time, and getInstallTime returns the end time.
		return startTime;
	}

	@Override
	final public String getVersionName() {
		return version;
	}

	@Override
	final public Map<String, Object> export() {
		// Builds a new map on each call. enabled is stored as 1 or 0, while the persistent and
		// flagged keys appear only when true, with the value 1.
		final Map<String, Object> data = new HashMap<String, Object>();
		data.put(decodeString(52, 9, '\u0e90').intern(), title);
		data.put(decodeString(61, 3, '\0').intern(), packageName);
		data.put(decodeString(64, 1, '\0').intern(), version);
		data.put(decodeString(65, 4, '\u9d9c').intern(), hidden);
		data.put(decodeString(69, 6, '\0').intern(), startTime);
		data.put(decodeString(75, 6, '\u3adb').intern(), endTime);
		data.put(decodeString(81, 6, '\0').intern(), locked);
		data.put(decodeString(87, 11, '\u3f56').intern(), emptyTags);
		data.put(decodeString(98, 2, '\u4694').intern(), enabled ? 1 : 0);
		if (persistent) {
			data.put(decodeString(100, 2, '\u34ef').intern(), 1);
		}
		if (flagged) {
			data.put(decodeString(102, 2, '\ueb1a').intern(), 1);
		}

		return data;
	}

	@Override
	final public long getInstallTime() {
		return endTime;
	}

	static void initStatics() {
		// Key mixed into every char that decodeString produces.
		xorKey = 7590779404493847703L;
		decodeTable = new char[]{
		};
	}
	private static long xorKey;
	private static char[] decodeTable;

	// Decodes a string stored in decodeTable by XOR-ing each char with its position times the key and the delta.
	private static String decodeString(final int offset, final int length, final char delta) {
		final char[] cs = new char[length];
		for (int i = 0; i < length; ++i) {
			// Because the position term is zero at i = 0, the first char is only the table value
			// XOR delta; the char cast keeps the low 16 bits of the long result.
			cs[i] = (char) (decodeTable[offset + i] ^ (i * xorKey) ^ delta);
		}
		return new String(cs);
	}

	static {
		// Runs once when the class is initialized, before any constructor or export call reaches
		// decodeString.
		initStatics();
	}
}
