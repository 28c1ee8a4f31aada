/*
 * Keeps items as files in one folder, each file named by the item's timestamp as decimal text, and
 * holds the folder's total bytes under a clamped capacity. Writes go through writeItem, which
 * saves through a persistence object and then deletes the files with the smallest numeric names
 * until the tracked size fits again. Reads and removals go through readItem and loadItem, and the
 * oldest-item operations sort file names as longs to find the smallest. The running byte count
 * currentSize is set once from the folder at construction and adjusted on each write, destroying
 * load and invalid-item purge; put, replace, remove by key and deleteFile hold lock.
 */
package com.selrotor.core.io;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.storage.IPersistence;
import com.selrotor.core.storage.SecuredFilePersistence;
import com.selrotor.core.util.SerializeException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Limited storage, keeps items in files
 */
public class BaseRestrictedFolder<T extends IRestrictedFolderItem> implements IRestrictedFolder<T> {
	
	/**
	 * Binary units: 1 KB is 1024 bytes, so CAPACITY_1MB is 1,048,576 and CAPACITY_1GB is
	 * 1,073,741,824.
	 */
	public static final long CAPACITY_100B    = 100;
	public static final long CAPACITY_1KB     =  1024;
	public static final long CAPACITY_10KB    =  10 * CAPACITY_1KB;
	public static final long CAPACITY_100KB   =  100 * CAPACITY_1KB;
	public static final long CAPACITY_1MB     =  1024 * CAPACITY_1KB;
	public static final long CAPACITY_10MB    =  10 * CAPACITY_1MB;
	public static final long CAPACITY_100MB   =  100 * CAPACITY_1MB;
	public static final long CAPACITY_1GB     =  1024 * CAPACITY_1MB;

	private static char[]     encodedChars;
	private static long       cipherKey;

	static {
		// Must run before any constructor, because the constructors decode their error messages
		// from the table this fills.
		initEncodedStrings();
	}
	
	protected static final ILogger logger = new Logger();

	/**
	 * Already clamped to the range CAPACITY_100B to CAPACITY_1GB.
	 */
	private final long		  capacity; // bytes
	private final File        folder; 
	private final Object      lock = new Object(); // for synchronization
	/**
	 * Sum of the file lengths in the folder as tracked by this object, compared against capacity
	 * after each write.
	 */
	private long              currentSize;

	public BaseRestrictedFolder(String folder, long capacity) throws IOException {
		this(new File(folder), capacity);
	}
	
	public BaseRestrictedFolder(File folder, long capacity) throws IOException {
		// Example: a request of 10 becomes 100, and 5 GB becomes CAPACITY_1GB.
		this.capacity = Math.min(Math.max(capacity, CAPACITY_100B), CAPACITY_1GB);
		this.folder = folder;

		if (!this.folder.exists()) {
			if (!this.folder.mkdirs()) {
				throw new IOException(decodeString(96, 61, '\udada').intern());
			}
		} else if (!this.folder.isDirectory()) {
			throw new IllegalArgumentException(decodeString(157, 37, '\ua462').intern());
		}
		// Existing files count toward the limit, but nothing is evicted here even if they already
		// exceed it; the next write trims them.
		currentSize = calculateSize(this.folder);
	}

	@Override
	public boolean contains(T itm) {
		// Two items with the same timestamp map to the same file.
		return contains(String.valueOf(itm.getItemTimestamp()));
	}

	@Override
	public boolean contains(String key) {
		return new File(folder, key).exists();
	}

	@Override
	public T peek() throws SerializeException {
		// Each invalid item found at the head is deleted and the next oldest is tried, so the
		// result is the oldest valid item, or null when none is left.
		String oldestKey = getOldestKey();
		T value = null;
		if (oldestKey != null) {
			value = peek(oldestKey);
		}

		// check validity
		while (value != null && !value.isValid()) {
			// delete item
			deleteFile(oldestKey);
			oldestKey = getOldestKey();
			value = oldestKey == null ? null : peek(oldestKey);
		}
		return value;
	}

	@Override
	public T peek(String key) throws SerializeException {
		synchronized (lock) {
			// Reads without deleting; a missing file yields null, because readItem handles the
			// FileNotFoundException.
			return loadItem(new File(folder, key), false);
		}
	}

	@Override
	public String put(T value) {
		synchronized (lock) {
			// Invalid items are rejected with null before any file is touched.
			if (!value.isValid()) {
				return null;
			}

			String key = String.valueOf(value.getItemTimestamp());
			File file = new File(folder, key);
			// The old length comes off first because writeItem adds the new file's full length,
			// keeping currentSize equal to the sum of the lengths on overwrite.
			if (file.exists()) {
				// file replacement
				currentSize -= file.length();
			}

			if(!writeItem(value, file)) {
				// Null means saving failed or eviction removed the new file.
				key = null;
			}
			return key;
		}
	}
	
	@Override
	public T remove(T itm) {
		return remove(String.valueOf(itm.getItemTimestamp()));
	}
	
	@Override
	public T remove(String key) {
		synchronized (lock) {
			File file = new File(folder, key);
			try {
				// The file is deleted and its length subtracted only when an item was actually
				// read.
				return loadItem(file, true);
			} catch (SerializeException e) {
				// A file that fails to deserialize is deleted and reported as null.
				deleteFile(key);
				return null;
			} catch (NullPointerException e) {
				deleteFile(key);
				return null;
			}
		}
	}
		

	@Override
	public T remove() {
		String oldestKey = getOldestKey();
		if (oldestKey == null) {
			return null;
		}

		T value = remove(oldestKey);

		// A null result ends the loop. An invalid item was already deleted by the destroying load,
		// so the loop moves on to the next oldest.
		boolean looksOK = value == null || value.isValid();
		while (!looksOK) {
			oldestKey = getOldestKey();
			if (oldestKey != null) {
				value = remove(oldestKey);
				looksOK = value == null || value.isValid();
			} else {
				value = null;
				looksOK = true;
			}
		}
		return value;
	}
	
	@Override
	public void silentRemove(T itm) {	
		silentRemove( String.valueOf(itm.getItemTimestamp()) );
	}
	
	@Override
	public void silentRemove(String key) {
		deleteFile(key);
	}
	
	@Override
	public void silentRemove() {	
		String oldestKey = getOldestKey();
		if (oldestKey == null) {
			return;
		}
		silentRemove(oldestKey);
	}

	@Override
	public String replace(T value) throws FileNotFoundException, SerializeException {
		return replace( value,  String.valueOf(value.getItemTimestamp())  );
	}

	@Override
	public String replace(T value, String key) throws FileNotFoundException, SerializeException {
		synchronized (lock) {
			File file = new File(folder, key);
			// Replacing needs an existing file; put is the path that creates one.
			if (!file.exists()) {
				throw new FileNotFoundException();
			}
			long fileLen = file.length();
			// As in put, the old length comes off before writeItem adds the new one.
			currentSize -= fileLen;
			if(writeItem(value, file)) {
				return key;
			} else {
				// remove deletes whatever is left under the key, so a failed replace leaves no
				// item for it.
				remove(key);
				return null;
			}

		}
	}

	@Override
	public String getOldestKey() {
		File file = getOldestFile();
		if (file == null) {
			return null;
		}
		return file.getName();
	}

	@Override
	public String getOldestValidKey() throws SerializeException {
		File file = getOldestFile();
		// Each invalid oldest item is deleted by a destroying load and the scan restarts; loadItem
		// returns null for a null file, which ends the loop on an empty folder.
		T value = loadItem(file, false);
		while ((file != null) && (value != null) && (!value.isValid())) {
			loadItem(file, true);
			file = getOldestFile();
			value = loadItem(file, false);
		}
		if (file == null) {
			return null;
		}
		return file.getName();
	}

	@Override
	public Set<String> keysSet() {
		List<File> files = listFiles();
		Set<String> keys = new HashSet<String>();
		for (File file : files) {
			if (file.isFile()) {
				keys.add(file.getName());
			}
		}
		return keys;
	}
	
	@Override
	public Set<String> validKeysSet() {
		List<File> files = listFiles();
		Set<String> keys = new HashSet<String>();
		for (File file : files) {
			if (file.isFile()) {
				// invalid items are deleted and left out of the result
				T value = null;
				try {
					value = readItem(file);
					// Only items that read back invalid are deleted. A file that fails to
					// deserialize keeps its key once the exception is handled.
					if ((value != null) && (!value.isValid())) {
						if (!value.isValid()) {
							// cut the count of file size
							currentSize -= file.length();
							file.delete();
							continue;
						}
					}
				} catch (SerializeException e) {
					CaughtExceptionManager.handleException(e); 
				}
				keys.add(file.getName());
			}
		}
		return keys;
	}


	private T readItem(File file) throws SerializeException {
		// A new persistence object is built per path through the overridable getPersistence.
		IPersistence<T> persistance = getPersistence(file.getAbsolutePath());
		T value = null;

		try {
			value = persistance.read();
		} catch(FileNotFoundException e) {
			// A missing file is reported to the exception manager and read as null instead of
			// being thrown.
			CaughtExceptionManager.handleException(e);
		}

		return value;
	}

	private T loadItem(File file, boolean destroy) throws SerializeException {
		T value = null;
		if (file != null) {
			value = readItem(file);
			if (value != null) {
				if (destroy) {
					// The length is read before the delete, since File.length reports 0 for a file
					// that no longer exists.
					currentSize -= file.length();
					file.delete();
				}
			}
		}
		return value;
	}

	private void deleteFile(String key) {
		synchronized (lock) {
			try {
				File file = new File(folder, key);
				file.delete();
			} catch (Throwable e) {
				// a failed deletion is ignored
			}
		}
	}

	private boolean writeItem(T value, File file) {
		if(!value.isValid()) {
			return false;
		}

		try {
			IPersistence<T> persistance = getPersistence(file.getAbsolutePath());
			persistance.save(value);
			currentSize += file.length();
			// Example: capacity 100 with files 1 (40 bytes) and 2 (50 bytes), then writing file 3
			// (30 bytes) gives 120; deleting file 1 brings it to 80, and the loop stops.
			if (currentSize > capacity) {
				// measure the capacity exceeded to free space by deleting N-element
				// to return to the limits.
				File[] files = folder.listFiles();
				if (files != null && files.length != 0) {
					List<File> list = new ArrayList<File>(Arrays.asList(files));
					// Names must parse as longs, or Long.valueOf throws NumberFormatException;
					// ascending numeric order puts the smallest timestamp first.
					Collections.sort(
							list,
							new Comparator<File>() {
								public int compare(File o1, File o2) {
									return Long.valueOf(o1.getName()).compareTo(
											Long.valueOf(o2.getName()));
								}
							});

					for (int i = 0; i <= list.size() - 1; i++) {
						// Eviction reaches the file just written if it is the oldest;
						// file.exists() below is then false and the write reports failure.
						if (currentSize > capacity) {
							File itemFile=list.get(i);
							long len=itemFile.length();
							// Only a successful delete lowers currentSize, so a file that could
							// not be deleted keeps counting.
							if(itemFile.delete()) {
								currentSize -= len;
							}
						} else {
							break;
						}
					}
				}
			}

			return file.exists();

		} catch (IOException e) {
			CaughtExceptionManager.handleException(e);
		} catch (SerializeException e) {
			CaughtExceptionManager.handleException(e);
		}
		return false;
	}

	protected IPersistence<T> getPersistence(String fullFilename) {
		// The second argument is decoded from the character table on each call.
		return new SecuredFilePersistence<T>(fullFilename, decodeString(974, 43, '\0').intern());
	}

	private File getOldestFile() {
		File file = null;
		List<File> list = listFiles();
		if (list.size() != 0) {
			// Sorting by parsed name gives the smallest timestamp first; an empty folder yields
			// null.
			Collections.sort(
					list,
					new Comparator<File>() {
						public int compare(File o1, File o2) {
							return Long.valueOf(o1.getName()).compareTo(
									Long.valueOf(o2.getName()));
						}
					});
			file = list.get(0);
			return file;
		}
		return file;
	}

	private static long calculateSize(File folder) {
		long total = 0;
		File[] files = folder.listFiles();
		// remember that folder contains only files
		if (files != null) {
			// Subdirectories are skipped, so only file bytes count.
			for (int i = 0, len = files.length; i < len; i++) {
				File f = files[i];
				if (f.isFile()) {
					total += f.length();
				}
			}
		}
		return total;
	}

	private List<File> listFiles() {
		File[] files = folder.listFiles();
		// Always a fresh mutable list, empty when listing fails, so callers can sort it and loop
		// without null checks.
		return (files != null && files.length != 0) ? new ArrayList<File>(
				Arrays.asList(files)) : new ArrayList<File>();
	}

	// Decodes a string from the encoded character table.
	private static String decodeString(int offset, int length, char key) {
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			// Each char is XORed with its index times cipherKey and with the per-call key, then
			// narrowed to 16 bits; offset and length select a slice of the table.
			chars[i] = (char) (int) (encodedChars[offset + i] ^ i * cipherKey ^ key);
		}
		return new String(chars);
	}

	static void initEncodedStrings() {
		try {
			// Fixed value that decodeString combines with each call's own key.
			cipherKey = -6553704475134936946L;
			char[] chars = new char[1184];
			ByteBuffer.wrap(""
					.getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1184);
			encodedChars = chars;
		} catch (UnsupportedEncodingException e) {
			// ISO-8859-1 is a standard charset that every Java platform supports, so this branch
			// only satisfies the checked exception.
			throw new IllegalStateException(e);
		}
	}
}
