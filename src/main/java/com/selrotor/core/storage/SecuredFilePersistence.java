package com.selrotor.core.storage;

import com.selrotor.core.io.SecuredFile;
import com.selrotor.core.util.SerializeUtility;

/**
 * Concrete class implementation which will persist a single item of type 
 * T with specified security input into the file.
 *  
 * @param <T> type of data model set by sub-class of persistence manager
 */
public class SecuredFilePersistence<T> extends FilePersistence<T> {

	/**
	 * Secured file constructor with path passed in and filename to be set
	 * @param path
	 * @param filename
	 */
	public SecuredFilePersistence(String path, String filename) {
		super(new SecuredFile(path,filename), new SerializeUtility<T>());
	}


	
	
}
