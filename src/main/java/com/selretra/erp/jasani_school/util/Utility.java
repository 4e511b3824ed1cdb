package com.selretra.erp.jasani_school.util;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import com.selretra.erp.jasani_school.model.LoginModel;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utility {

    /** The Base64 of the file last encoded; null when it could not be read. */
    public static String BASE64_STRING;

    /**
     * The address to open for a URL the code names. When the system property erp.server is set
     * (e.g. http://127.0.0.1:8099), the URL's origin is replaced by it.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("erp.server");
        if (server == null || url == null || !url.startsWith("http")) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return server + url.substring((uri.getScheme() + "://" + uri.getEncodedAuthority()).length());
    }

    public static void GetBASE64STRING(String path) {
        try (InputStream in = new FileInputStream(path)) {
            BASE64_STRING = encode(in);
        } catch (IOException e) {
            e.printStackTrace();
            BASE64_STRING = null;
        }
    }

    public static void convertToBase64String(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BASE64_STRING = encode(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            BASE64_STRING = null;
        }
    }

    private static String encode(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Copies the whole stream into out. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Writes a scaled-down JPEG copy of the image into the app's storage and returns its path, or
     * the given path when the image can't be decoded.
     */
    public static String ImageCompress(String path, Context context) {
        try {
            return new Compressor(context).compressToFile(new File(path)).getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }

    public static LoginModel getUserModelData(Context context) {
        return new UserSharedPrefrence(context).getLoginModel();
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String message, Context context) {
        toast(context, message);
    }
}
