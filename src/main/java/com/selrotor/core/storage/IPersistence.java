package com.selrotor.core.storage;

import com.selrotor.core.util.SerializeException;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Interface to be used by all persistence implementations extended into controller classes to 
 * read, save, delete and get last saved timeline for given data type of type parameter
 *
 * @param <T> Model parameter to used with the persistence implementation
 */
public interface IPersistence<T> {
	
	/**
	 * Get updates from persistence module
	 * @return single item from persistence
	 * @throws FileNotFoundException if no file to read from
	 * @throws SerializeException if serialisation fails
	 */
	public T read() throws FileNotFoundException, SerializeException;

	/**
	 * Save item to persistence module
	 * @param model to be saved
	 * @throws SerializeException if serialisation fails
	 * @throws IOException if file cannot be written to
	 */
	public void save(T model) throws SerializeException, IOException;

	
	/**
	 * Delete a file at specified path at given location
	 */
	public void delete() throws FileNotFoundException;

	/**
	 * Last saved timestamp
	 * @return last saved timestamp
	 */
	public long lastSavedTimestamp();
	
	
	
}
