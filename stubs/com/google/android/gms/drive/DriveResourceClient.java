// Stand-in for play-services-drive's DriveResourceClient (not served): a folder on this machine plays
// the drive. Each folder or file is <id>.properties (title, mimeType, starred, description, custom
// properties, parent, trashed); a file's contents are <id>. The root folder is the id "root".
// Tasks come from the real play-services-tasks, already completed.
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Callable;

public class DriveResourceClient {
    private final File root;

    DriveResourceClient(File root) {
        this.root = root;
        root.mkdirs();
    }

    public Task<DriveFolder> getRootFolder() {
        return Tasks.forResult(new DriveFolder(new DriveId("root")));
    }

    public Task<DriveFolder> createFolder(DriveFolder parent, MetadataChangeSet changeSet) {
        return run(() -> new DriveFolder(create(parent.getDriveId(), changeSet, null)));
    }

    public Task<DriveContents> createContents() {
        return run(() -> {
            File data = new File(root, UUID.randomUUID().toString());
            data.createNewFile();
            return new DriveContents(data);
        });
    }

    public Task<DriveFile> createFile(DriveFolder parent, MetadataChangeSet changeSet, DriveContents contents) {
        return run(() -> {
            contents.close();
            return new DriveFile(create(parent.getDriveId(), changeSet, contents.file));
        });
    }

    /**
     * The mode is neither checked nor kept, so contents opened read-only can still be written
     * through their output stream.
     */
    public Task<DriveContents> openFile(DriveFile file, int mode) {
        return run(() -> {
            File data = new File(root, file.getDriveId().resourceId);
            if (!data.isFile()) {
                throw new FileNotFoundException(file.getDriveId().encodeToString());
            }
            return new DriveContents(data);
        });
    }

    public Task<Void> discardContents(DriveContents contents) {
        return run(() -> {
            // Only the streams are closed: unlike the library, a data file made by createContents
            // stays on disk, and bytes already written to opened contents stay written.
            contents.close();
            return null;
        });
    }

    public Task<MetadataBuffer> query(Query query) {
        return run(() -> find(null, query));
    }

    public Task<MetadataBuffer> queryChildren(DriveFolder folder, Query query) {
        return run(() -> find(folder.getDriveId().resourceId, query));
    }

    private MetadataBuffer find(String parent, Query query) throws IOException {
        ArrayList<Metadata> found = new ArrayList<Metadata>();
        String[] names = root.list((dir, name) -> name.endsWith(".properties"));
        Arrays.sort(names);
        for (String name : names) {
            Properties metadata = new Properties();
            try (InputStream in = new FileInputStream(new File(root, name))) {
                metadata.load(in);
            }
            if ((parent == null || parent.equals(metadata.getProperty("parent"))) && query.matches(metadata)) {
                String id = name.substring(0, name.length() - ".properties".length());
                found.add(new Metadata(metadata.getProperty("title"), new DriveId(id)));
            }
        }
        return new MetadataBuffer(found);
    }

    private DriveId create(DriveId parent, MetadataChangeSet changeSet, File contents) throws IOException {
        String id = contents != null ? contents.getName() : UUID.randomUUID().toString();
        Properties metadata = new Properties();
        metadata.setProperty("trashed", "false");
        metadata.putAll(changeSet.values);
        metadata.setProperty("parent", parent.resourceId);
        try (OutputStream out = new FileOutputStream(new File(root, id + ".properties"))) {
            metadata.store(out, null);
        }
        return new DriveId(id);
    }

    private static <T> Task<T> run(Callable<T> work) {
        try {
            return Tasks.forResult(work.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
