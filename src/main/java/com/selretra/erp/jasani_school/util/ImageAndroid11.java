package com.selretra.erp.jasani_school.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns what the system camera and pickers hand back into files in the app's own storage.
 */
public class ImageAndroid11 {

    /** Writes the bitmap as a JPEG file and returns its path, or null when it can't be written. */
    public static String getPathFromBitmap(Context context, Bitmap bitmap) {
        try {
            File file = File.createTempFile("IMG_", ".jpg", context.getFilesDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getPathFromURI(Context context, Uri uri) {
        return copy(context, uri);
    }

    public static String getPathFromFileURL(Context context, Uri uri) {
        return copy(context, uri);
    }

    /** Copies the content under its display name, so its extension stays; null when unreadable. */
    private static String copy(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        File dir = new File(context.getFilesDir(), "picked");
        File file = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                Utility.copy(in, out);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
