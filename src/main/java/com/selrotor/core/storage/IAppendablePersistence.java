package com.selrotor.core.storage;

import com.selrotor.core.util.SerializeException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * The Appendable File Persistence interface implemented concretely in the AppendableFilePesistence class
 *
 * @param <T> data model to be use with the FilePersistence
 */
public interface IAppendablePersistence<T> {

	/**
	 * Get updates from persistence module
	 * @return list of items from persistence
	 * @throws FileNotFoundException if no file to read from
	 * @throws SerializeException if serialisation fails
	 */
	public List<T> read() throws FileNotFoundException, SerializeException;

	/**
	 * Save item to persistence module
	 * @param model to be saved
	 * @throws SerializeException if serialisation fails
	 * @throws IOException if file cannot be appended
	 */
	public void append(T model) throws SerializeException, IOException;

	/**
	 * Save items to persistence module
	 * @param model list to be saved
	 * @throws SerializeException if serialisation fails
	 * @throws IOException if file cannot be appended
	 */
	public void append(List<T> model) throws SerializeException, IOException;

	/**
	 * Delete a file at specified path at given location
	 */
	public void delete() throws FileNotFoundException;
	
	/**
	 * Get file size in bytes
	 * @return file size in bytes
	 */
	public long getFileSize();

	/**
	 * Last saved timestamp
	 * @return last saved timestamp
	 */
	public long lastSavedTimestamp();
}
