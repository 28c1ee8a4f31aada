/*
 * Builds the export folder path by appending a GPX2EXCEL subfolder to the external cache path.
 * Nothing is created on disk here.
 */
package export;

import android.content.Context;

import app.gps.FileUtils;

import java.io.File;

public class ExcelFolder {
    public static String getExcelDir(Context context) {
        String excel_folder = FileUtils.getExternalCachePath(context) + File.separator + "GPX2EXCEL";
        return excel_folder;
    }

}
