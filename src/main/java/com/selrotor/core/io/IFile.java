/*
 * A file that can be checked for existence, read as text or bytes, saved whole or from an array
 * slice, and deleted. Reading text may throw SecureUtilityException.
 */
package com.selrotor.core.io;

import com.selrotor.core.Exceptions.SecureUtilityException;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface IFile {
    boolean exists();

    String filePath();

    void deleteFile() throws IOException;

    long lastModified();

    String read() throws SecureUtilityException;

    byte[] readBytes() throws FileNotFoundException;

    void save(String data);

    void save(byte[] contents, int offset, int length) throws IOException;
}
