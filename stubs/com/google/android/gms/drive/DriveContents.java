// Stand-in for play-services-drive's DriveContents (not served): the contents of one file of the
// local drive folder.
package com.google.android.gms.drive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {
    final File file;
    private InputStream in;
    private OutputStream out;

    DriveContents(File file) {
        this.file = file;
    }

    /**
     * No mode check: the stream opens for any contents and truncates the file, where the library
     * allows writing only to contents opened for writing.
     */
    public OutputStream getOutputStream() {
        if (out == null) {
            try {
                out = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    public InputStream getInputStream() {
        if (in == null) {
            try {
                in = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return in;
    }

    void close() throws IOException {
        if (in != null) {
            in.close();
        }
        if (out != null) {
            out.close();
        }
    }
}
