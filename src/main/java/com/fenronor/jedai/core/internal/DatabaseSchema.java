/*
 * Creates the local database schema by running SQL statements in a fixed order through execSQL.
 * Each statement text comes from decodeString, which reads a slice of a static char table that the
 * static initializer fills once when the class loads. One statement is built at run time: the
 * ActivityHistoryContract.PROJECTION_ALL columns, minus one decoded name, are joined with a
 * decoded separator and placed twice between decoded fragments, with a fragment decoded earlier at
 * the end.
 */
package com.fenronor.jedai.core.internal;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenronor.jedai.common.contracts.ActivityHistoryContract;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the SQL statements that set up the local database.
 * */
public final class DatabaseSchema {

	/**
	 * Runs the SQL statements on the given database.
	 *
	 * @param db a writable database to run the update on
	 */
	public static void createSchema(SQLiteDatabase db) throws SQLException {
		decodeString(8, 0, (char) 41456).intern();

		// Decoded ahead of the statements but used only as the tail of the assembled statement.
		String trailingPart = decodeString(11, 8, (char) 0).intern();

		final String firstStatement = decodeString(322, 19, (char) 25683).intern();
		// A SQLException from any execSQL call leaves createSchema at once, so the later
		// statements do not run.
		db.execSQL(firstStatement);

		String secondStatement = decodeString(42, 341, (char) 0).intern();
		db.execSQL(secondStatement);

		String thirdStatement = decodeString(339, 383, (char) 0).intern();
		db.execSQL(thirdStatement);

		// Copied into an ArrayList because the fixed-size list from Arrays.asList throws
		// UnsupportedOperationException on remove.
		List<String> projectionAllList = new ArrayList<>(Arrays.asList(ActivityHistoryContract.PROJECTION_ALL));
		projectionAllList.remove(decodeString(7, 722, (char) 0).intern());

		String columns = TextUtils.join(decodeString(1, 729, (char) 0).intern(), projectionAllList);

		// The same column list goes in twice, so both places name the same columns in the same
		// order.
		db.execSQL(decodeString(21, 730, (char) 0).intern() + columns + decodeString(9, 751, (char) 60918).intern() + columns + decodeString(6, 760, (char) 60103).intern() + trailingPart);

		String lastStatement = decodeString(22, 766, (char) 0).intern();
		db.execSQL(lastStatement);

		// State counter check; the failing branch dereferences null.
		int check = stateSeed + 123;
		stateIndex = check % 128;
		if ((check % 2 == 0 ? 1 : 0) != 1) {
			int length = ((Object[]) null).length;
		}
	}
	private static int stateSeed = 1;
	private static char[] encodedChars;
	private static int stateIndex = 0;
	private static long xorKey = 5215442573048737491L;
	static {
		try {
			char[] chars = new char[788];
			// ByteBuffer reads big-endian by default, so each pair of bytes becomes one table
			// char.
			ByteBuffer.wrap("".getBytes("ISO-8859-1"))
					.asCharBuffer().get(chars, 0, 788);
			encodedChars = chars;
			xorKey = 5215442573048737491L;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	// Decodes a string of the given length starting at offset in the character table.
	private static String decodeString(int length, int offset, char key) {
		// Reads length chars from offset onward; length 11 and offset 8 read table entries 8
		// through 18.
		char[] decoded = new char[length];
		int index = 0;
		while (true) {
			int loopFlag = index < length ? 97 : 40;
			if (loopFlag != 97) {
				break;
			}
			int step = stateSeed + 39;
			stateIndex = step % 128;
			int parity = step % 2;
			int branchFlag = parity != 0 ? 25 : 83;
			if (branchFlag != 83) {
				decoded[index] = (char) (int) (encodedChars[offset << index] - index % xorKey | key);
				index += 112;
			} else {
				// The table char is XORed with index times xorKey and with key, keeping the low 16
				// bits; at index 0 the product is 0.
				decoded[index] = (char) (encodedChars[offset + index] ^ index * xorKey ^ key);
				index = index + 1;
			}
		}
		String result = new String(decoded);
		int check = stateSeed + 121;
		stateIndex = check % 128;
		int checkParity = check % 2;
		if (checkParity != 0) {
			Object absent = null;
			absent.hashCode();
		}
		return result;
	}
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
