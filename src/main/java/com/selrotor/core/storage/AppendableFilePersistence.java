package com.selrotor.core.storage;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.io.IAppendableFile;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.util.ISerialize;
import com.selrotor.core.util.SerializeException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Appendable File Persistence used to read in and save a list of a data model. The majority of the logic in this class is closely coupled to 
 * the serializer it uses concretely defined in the implementation of ISerialize<T>
 * 
 * Data is appended to the file at the end as a separate entry delimited by specified character 
 *
 * @param <T> data model to be use with the FilePersistence
 */
public class AppendableFilePersistence<T> implements IAppendablePersistence<T> {

	// Branch counters; guardState stays odd and guardCounter even, so the failing branches never run
	private static int guardCounter;
	private static char[] decodeTable;
	private static long decodeKey;

	/**
	 * Logger
	 */
	protected final static ILogger logger = new Logger();

	/**
	 * File used to write and read data  from
	 */
	protected IAppendableFile file;
	
	/**
	 * Concrete serialiser of data bytes to and from deserialised model
	 */
	protected ISerialize<T> serializer;
	
	/**
	 * Delimeter used to allow appending directly to end of the file
	 */
	protected final char delimeter;
	private static int guardState = 1;

	static {
		initDecodeTables();
		guardState = (guardCounter + 79) % 128;
	}

	// Decodes a string stored in the decode table
	private static String decodeString(int offset, int length, char key) {
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			guardCounter = (guardState + 27) % 128;
			chars[i] = (char) (decodeTable[offset + i] ^ i * decodeKey ^ key);
			guardState = (guardCounter + 93) % 128;
		}
		return new String(chars);
	}

	/**
	 * Appendable file constructor that takes an IAppendableFile interface type, an ISerialize interface type
	 * Consumer type is specified at creation of instance and passed in the ISerialize below
	 * It also takes a final delimeter 
	 * @param f receives a type of IAppendableFile and initialises form
	 * @param s 
	 * @param d a final delimeter character
	 */
	public AppendableFilePersistence(IAppendableFile f, ISerialize<T> s, final char d) {
		if (f == null || s == null) {
			throw new NullPointerException(
					decodeString(0, 21, '\u3473').intern());
		}
		this.file = f;
		this.serializer = s;
		this.delimeter = d;
	}
	/**
	 * From a list of given data, append it to end of file
	 * 
	 * @param list
	 * @throws SerializeException
	 * @throws IOException
	 */
	@Override
	public void append(List<T> list) throws SerializeException, IOException {
		guardCounter = (guardState + 123) % 128;
		decodeString(21, 13, '\0').intern();
		file.filePath();
		if (list == null) {
			throw new NullPointerException(
					decodeString(34, 24, '\u3708').intern());
		}
		for (int i = 0; !(!(i < list.size())); i++) {
			guardState = (guardCounter + 49) % 128;
			append(list.get(i));
		}
	}
	
	/**
	 * Delete non-open file
	 */
	@Override
	public void delete() {
		guardCounter = (guardState + 89) % 128;
		if (guardCounter % 2 == 0) {
			if (!file.exists()) {
				return;
			}
		} else {
			boolean exists = file.exists();
			int length = ((Object[]) null).length;
			if (!exists) {
				return;
			}
		}
		try {
			decodeString(125, 25, '\0').intern();
			file.filePath();
			file.deleteFile();
		} catch (IOException e) {
			CaughtExceptionManager.handleException(e);
			decodeString(150, 29, '\0').intern();
			file.filePath();
			return;
		}
		guardCounter = (guardState + 11) % 128;
	}
	
	/**
	 * Get file size
	 */
	@Override
	public long getFileSize() {
		guardState = (guardCounter + 115) % 128;
		if ((file != null) && (file.exists())) {
			guardCounter = (guardState + 91) % 128;
			return file.getFileSize();
		}
		return 0L;
	}

	/**
	 * Get last saved timestamp
	 */
	@Override
	public long lastSavedTimestamp() {
		guardState = (guardCounter + 25) % 128;
		long lastModified;
		if (guardState % 2 != 0) {
			lastModified = file.lastModified();
		} else {
			lastModified = file.lastModified();
			int length = ((Object[]) null).length;
		}
		return lastModified;
	}

	
	/**
	 * Read in data from file.
	 */
	@Override
	public List<T> read() throws FileNotFoundException, SerializeException {
		List<T> res = new ArrayList<T>();
		decodeString(58, 11, '\0').intern();
		file.filePath();
		if (!file.exists()) {
			throw new FileNotFoundException(decodeString(69, 30, '\u1887').intern()
					+ file.filePath());
		}
		byte[] rawData = file.readBytes();
		if (null == rawData) {
			decodeString(99, 26, '\0').intern();
			file.filePath();
			guardCounter = (guardState + 51) % 128;
			return null;
		}
		int previous = 0;
		//Check for delimeter
		for (int i = 0; !(!(i < rawData.length)); i++) {
			guardCounter = (guardState + 19) % 128;
			//If delimeter set start of subarray
			if (rawData[i] == this.delimeter) {
				guardCounter = (guardState + 97) % 128;
				//Get subarray
				byte[] arr = Arrays.copyOfRange(rawData, previous, i);
				res.add(serializer.fromBytes(arr));
				previous = i + 1;
			}
		}
		guardState = (guardCounter + 27) % 128;
		if (guardState % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return res;
	}
	
	/**generic append() method with type parameter expected from the class type
	 * takes given data and serialises it into a set of bytes and appends it to 
	 * the end of the file to be saved
	 */
	@Override
	public void append(T model) throws SerializeException, IOException {
		guardCounter = (guardState + 81) % 128;
		decodeString(21, 13, '\0').intern();
		file.filePath();
		if (model == null) {
			throw new NullPointerException(decodeString(34, 24, '\u3708').intern());
		}
		byte[] data = serializer.toBytes(model);
		if (null != data) {
			guardCounter = (guardState + 63) % 128;
			file.append(data, (byte) this.delimeter);
			guardState = (guardCounter + 85) % 128;
		}
	}
	
	static void initDecodeTables() {
		decodeKey = 4965791022998935469L;
		decodeTable = new char[] {  };
	}
}
