package app.gps;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import luo.digitaldashboardgps_pro.huawei.R;

/**
 * Folder chooser dialog: lists the folders inside the shown folder; tapping one opens it, ".."
 * goes up, OK picks the shown folder. With setCanCreateFolder(true) it can also make a new folder
 * inside the shown one.
 */
public class FolderPicker {

    public interface FolderSelectedListener {
        void onFolderSelected(String folderPath);
    }

    private final Context context;
    private final String title;
    private final FolderSelectedListener listener;
    private boolean canCreateFolder;

    public FolderPicker(Context context, String title, FolderSelectedListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setCanCreateFolder(boolean canCreateFolder) {
        this.canCreateFolder = canCreateFolder;
    }

    /**
     * Opens the dialog on path; a path that is not a folder (e.g. "") opens on the sdcard root.
     */
    public void showFolder(String path) {
        final File folder = new File(path).isDirectory() ? new File(path) : new File(FileUtils.getSdcardPath());
        final ArrayList<String> names = new ArrayList<String>();
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    names.add(child.getName());
                }
            }
        }
        String[] sorted = names.toArray(new String[0]);
        Arrays.sort(sorted);
        names.clear();
        if (folder.getParentFile() != null) {
            names.add("..");
        }
        names.addAll(Arrays.asList(sorted));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title + "\n" + folder.getPath())
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    String name = names.get(which);
                    showFolder("..".equals(name) ? folder.getParent() : new File(folder, name).getPath());
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onFolderSelected(folder.getPath()))
                .setNegativeButton(android.R.string.cancel, null);
        if (canCreateFolder) {
            builder.setNeutralButton(R.string.new_folder, (dialog, which) -> askFolderName(folder));
        }
        builder.show();
    }

    private void askFolderName(final File parent) {
        final EditText nameEdit = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.new_folder)
                .setView(nameEdit)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    File created = new File(parent, nameEdit.getText().toString().trim());
                    created.mkdirs();
                    showFolder(created.isDirectory() ? created.getPath() : parent.getPath());
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> showFolder(parent.getPath()))
                .show();
    }
}
