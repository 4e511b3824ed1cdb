/*
 * Classifies file names by extension and turns a file or content Uri into a file system path. The
 * is* checks take the result of getExtension: getExtension("essay.docx") gives "docx", which isDOC
 * accepts.
 */
package com.selretra.erp.jasani_school.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class FileUtils {

    /** The part of the name after its last dot, or "" when it has none. */
    public static String getExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean isPDF(String ext) {
        return is(ext, "pdf");
    }

    public static boolean isTXT(String ext) {
        return is(ext, "txt");
    }

    public static boolean isDOC(String ext) {
        return is(ext, "doc", "docx");
    }

    public static boolean isEXCEL(String ext) {
        return is(ext, "xls", "xlsx");
    }

    public static boolean isMP3(String ext) {
        return is(ext, "mp3");
    }

    public static boolean isWAV(String ext) {
        return is(ext, "wav");
    }

    /**
     * The match ignores case, so "PDF" matches; a null ext matches no kind.
     */
    private static boolean is(String ext, String... kinds) {
        for (String kind : kinds) {
            if (kind.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    /** The file path behind a file:// Uri, or behind a content:// Uri through its _data column. */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Returns null when the provider gives no cursor or no row; the column itself may also
        // hold null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
