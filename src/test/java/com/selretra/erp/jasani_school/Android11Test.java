/*
 * Checks the upload screen's pick options without changing SDK_INT: a camera intent with an output
 * Uri, a chooser around a multi-select GET_CONTENT, and an OPEN_DOCUMENT picker over six MIME
 * types. Each test hands a result back under the screen's request code and waits for the recorded
 * names. It then inspects the requests, the grid, the icons, the toasts and the size alert.
 */
package com.selretra.erp.jasani_school;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.selretra.erp.jasani_school.activities.UploadHomeworkActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

public class Android11Test extends ScreenTestBase {

    @Test
    public void takePhotoUploadsTheFullPhotoAsAnImage() throws Exception {
        open("11");
        IntentForResult camera = pick(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(3332, camera.requestCode);
        File photo = image("photo.jpg", Color.RED);
        // The camera writes to the EXTRA_OUTPUT Uri and returns no data, so the photo's bytes are
        // registered as that Uri's stream and the result carries null.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity.getContentResolver()).registerInputStream(output, new FileInputStream(photo));
        result(3332, null);
        awaitNames(1);
        assertEquals("IMAGE", request(0).get("FileType"));
        // The stored upload has the photo's exact length, so the full photo was sent rather than a
        // smaller copy.
        assertEquals(photo.length(), new File(tmp.getRoot(), "erp/" + UploadHomeworkActivity.GetImagename.get(0)).length());
        assertEquals(1, grid().getAdapter().getCount());
    }

    @Test
    public void chooseFromLibraryUploadsOneOrSeveralImages() throws Exception {
        open("11");
        IntentForResult gallery = pick(1);
        // The chooser wraps the GET_CONTENT intent in EXTRA_INTENT.
        Intent inner = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
        assertTrue(inner.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertEquals(3331, gallery.requestCode);

        // One image comes back as the result's data Uri and three come back as ClipData items,
        // giving 1 + 3 = 4 names and 4 grid cells.
        result(3331, data(image("one.jpg", Color.RED)));
        awaitNames(1);
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(image("a.jpg", Color.GREEN)));
        clip.addItem(new ClipData.Item(Uri.fromFile(image("b.jpg", Color.BLUE))));
        clip.addItem(new ClipData.Item(Uri.fromFile(image("c.jpg", Color.BLACK))));
        Intent several = new Intent();
        several.setClipData(clip);
        result(3331, several);
        awaitNames(4);
        assertEquals(4, grid().getAdapter().getCount());
    }

    @Test
    public void fileUploadsEachDocumentKindWithItsIcon() throws Exception {
        open("11");
        IntentForResult picker = pick(2);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals(6, picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES).length);
        assertEquals(3333, picker.requestCode);

        String[] names = {"essay.docx", "marks.xlsx", "notes.txt"};
        int[] icons = {R.drawable.doc, R.drawable.excel_file, R.drawable.txt};
        for (int i = 0; i < names.length; i++) {
            // The docx, xlsx and txt files each upload as FILE and switch the icon to their own
            // drawable.
            result(3333, data(file(names[i], 2000)));
            awaitNames(i + 1);
            assertEquals("FILE", request(i).get("FileType"));
            assertEquals(icons[i], shadowOf(((ImageView) activity.findViewById(R.id.img_file)).getDrawable()).getCreatedFromResId());
        }
        result(3333, data(file("song.mp3", 2000)));
        awaitNames(4);
        // An mp3 upload carries no FileType field at all.
        assertFalse(request(3).containsKey("FileType"));

        result(3333, data(file("archive.zip", 2000)));
        // A zip file first shows the toast, then is still uploaded as the fifth request, with
        // FileType FILE.
        assertEquals("Unknown file extension", ShadowToast.getTextOfLatestToast());
        awaitNames(5);
        assertEquals("FILE", request(4).get("FileType"));
    }

    @Test
    @Config(qualifiers = "de")
    public void aFileOfAFractionalMbUploadsWhereTheLocaleWritesADecimalComma() throws Exception {
        open("11");
        // 3 × 1024 × 1024 / 2 = 1,572,864 bytes, or 1.5 MB, a fractional size that the de locale
        // writes with a decimal comma. The test only requires the upload to finish.
        result(3333, data(file("notes.pdf", 3L * 1024 * 1024 / 2)));
        awaitNames(1);
    }

    @Test
    public void aFileOver20MbShowsTheAlertAndUploadsNothing() throws Exception {
        open("11");
        result(3333, data(file("big.pdf", 25L * 1024 * 1024)));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alert", shadowOf(alert).getTitle().toString());
        assertEquals("Upload File with Maximum Size of 20 MB", shadowOf(alert).getMessage().toString());
        // Gives any background upload time to start before checking that none was sent.
        Thread.sleep(200);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void aResultWithoutDataSaysSomethingWentWrong() {
        open("11");
        // The gallery request code, with no result data.
        result(3331, null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
