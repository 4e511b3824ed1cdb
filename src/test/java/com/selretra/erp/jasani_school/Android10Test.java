/*
 * Drives the upload screen's three pick options as they behave below Android 11, setting
 * Build.VERSION.SDK_INT to 29 only while an option is picked. Each test catches the intent the
 * screen starts, then either runs the started activity or feeds a result straight back. It then
 * waits for the uploads and checks the request fields, the grid and the file icon. An Images
 * provider registered under MediaStore's authority answers the image picker's query.
 */
package com.selretra.erp.jasani_school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.selretra.erp.jasani_school.activities.ImageSelectionActivity;
import com.selretra.erp.jasani_school.activities.PreviewImageActivity;
import com.selretra.erp.jasani_school.activities.UploadHomeworkActivity;
import com.selretra.erp.jasani_school.model.PhotoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

public class Android10Test extends ScreenTestBase {

    /** The device's image store, as MediaStore's provider would list it. */
    public static class Images extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets it before
         * setupContentProvider.
         */
        static String[] paths = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row holds one value, so this only fits a one-column projection such as
            // ImageSelectionActivity's DATA query. Selection and order are ignored, so rows come
            // in array order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The finally block puts SDK_INT back to 35 even when pick fails, so the results handed back
     * afterwards are handled at that level.
     */
    private IntentForResult pickBelow11(int item) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            return pick(item);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    /**
     * With inJustDecodeBounds only the header is read: width, height and MIME type are filled in,
     * and no pixels are decoded.
     */
    private BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    @Test
    public void takePhotoGoesThroughPreviewImageActivity() throws Exception {
        open("11");
        // Below Android 11, option 0 opens PreviewImageActivity with FromIntent "true" and request
        // code 1, instead of opening the camera directly.
        IntentForResult started = pickBelow11(0);
        assertEquals(PreviewImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("true", started.intent.getStringExtra("FromIntent"));
        assertEquals(1, started.requestCode);

        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, started.intent).setup().get();
        IntentForResult camera = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The preview asks the camera under request code 100 and accepts only that code back.
        assertEquals(100, camera.requestCode);
        // A 640 × 480 bitmap in the data extra acts as the camera's thumbnail; the preview must
        // return it as a JPEG file path.
        shadowOf(preview).receiveResult(camera.intent, RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)));
        ShadowActivity shadow = shadowOf(preview);
        assertEquals(RESULT_OK, shadow.getResultCode());
        String photo = shadow.getResultIntent().getStringExtra("imageData_uri");
        assertEquals("image/jpeg", bounds(photo).outMimeType);

        result(1, shadow.getResultIntent());
        // Before the upload finishes, the grid's first cell is the local file; after it, the same
        // cell holds a server address.
        assertTrue(new File(((PhotoModel) grid().getAdapter().getItem(0)).getPhoto()).isFile());
        awaitNames(1);
        assertEquals("IMAGE", request(0).get("FileType"));
        assertTrue(((PhotoModel) grid().getAdapter().getItem(0)).getPhoto().startsWith("https://erp.school.example/"));
    }

    @Test
    public void chooseFromLibraryCompressesAndUploadsThePickedImages() throws Exception {
        open("11");
        IntentForResult started = pickBelow11(1);
        assertEquals(ImageSelectionActivity.class.getName(), started.intent.getComponent().getClassName());
        // The screen caps the library selection at 5 images.
        assertEquals(5, started.intent.getIntExtra("count", 0));

        Images.paths = new String[]{image("a.jpg", Color.RED).getPath(), image("b.jpg", Color.GREEN).getPath(), image("c.jpg", Color.BLUE).getPath()};
        // Registered under MediaStore.AUTHORITY so that the activity's EXTERNAL_CONTENT_URI query
        // reaches Images. The permission is granted before setup, so onCreate loads the images at
        // once instead of asking.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageSelectionActivity selection = Robolectric.buildActivity(ImageSelectionActivity.class, started.intent).setup().get();
        // Child 0 of the layout is the Done button and child 1 is the list, in the order onCreate
        // adds them. Clicking positions 0 and 2 ticks a.jpg and c.jpg.
        ViewGroup layout = (ViewGroup) ((ViewGroup) selection.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) layout.getChildAt(1)).performItemClick(null, 0, 0);
        ((ListView) layout.getChildAt(1)).performItemClick(null, 2, 2);
        layout.getChildAt(0).performClick();

        result(2, shadowOf(selection).getResultIntent());
        awaitNames(2);
        for (int i = 0; i < 2; i++) {
            assertEquals("IMAGE", request(i).get("FileType"));
            // Each upload is looked up by the name recorded in
            // UploadHomeworkActivity.GetImagename, under erp/ in the temporary folder, and its
            // decoded width is checked.
            File stored = new File(tmp.getRoot(), "erp/" + UploadHomeworkActivity.GetImagename.get(i));
            assertEquals(612, bounds(stored.getPath()).outWidth);
        }
    }

    @Test
    public void fileUploadsADocumentAtItsPathUnder20Mb() throws Exception {
        open("11");
        IntentForResult started = pickBelow11(2);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        assertEquals(118, started.requestCode);

        // 25 × 1024 × 1024 = 26,214,400 bytes exceeds 20 MB, so only a toast follows; the
        // 3000-byte PDF is then the single request.
        result(118, data(file("big.pdf", 25L * 1024 * 1024)));
        assertEquals("Upload File with Maximum Size of 20 MB", ShadowToast.getTextOfLatestToast());
        result(118, data(file("notes.pdf", 3000)));
        awaitNames(1);
        assertEquals(1, server.requests.size());
        assertEquals("FILE", request(0).get("FileType"));
        ImageView icon = activity.findViewById(R.id.img_file);
        // The icon view shows the PDF drawable after the upload.
        assertEquals(R.drawable.pdf, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private static final int RESULT_OK = android.app.Activity.RESULT_OK;
}
