/*
 * A file that takes text or bytes appended or saved, and that can be read, sized, dated and
 * deleted.
 */
package com.selrotor.core.io;

public interface IAppendableFile {
    void append(String value);

    void append(byte[] a, byte b);

    void append(byte value);

    long getFileSize();

    void deleteFile() throws java.io.IOException;

    boolean exists();

    String filePath();

    long lastModified();

    String read();

    byte[] readBytes();

    void save(String value);

    void save(byte[] data, int offSet, int count);
}
