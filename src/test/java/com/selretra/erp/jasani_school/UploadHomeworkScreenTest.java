package com.selretra.erp.jasani_school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selretra.erp.jasani_school.activities.UploadHomeworkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class UploadHomeworkScreenTest extends ScreenTestBase {

    @Test
    public void opensWithHeaderHiddenTextAndEmptyGrid() {
        open("11");
        assertEquals("Upload Homework", ((TextView) activity.findViewById(R.id.header_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.et_album_name).getVisibility());
        assertNull(grid().getAdapter());
    }

    @Test
    public void backClearsNamesAndClosesButHardwareBackStays() {
        open("11");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        UploadHomeworkActivity.GetImagename.add("Uploads/Homework/a.jpg");
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(UploadHomeworkActivity.GetImagename.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addOffersTheFourChoicesAndCancelCloses() {
        open("11");
        activity.findViewById(R.id.ll_add_new).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add Photo", shadowOf(dialog).getTitle().toString());
        assertEquals(Arrays.asList("Take Photo", "Choose from Library", "File", "Cancel"), Arrays.asList(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(3);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addIsBlockedFromFiveNamesOn() {
        open("11");
        // five uploaded, and seven: four uploaded, then three picked at once
        for (int names : new int[]{5, 7}) {
            UploadHomeworkActivity.GetImagename.clear();
            UploadHomeworkActivity.GetImagename.addAll(Collections.nCopies(names, "Uploads/Homework/a.jpg"));
            ShadowAlertDialog.reset();
            activity.findViewById(R.id.ll_add_new).performClick();
            assertEquals("You can not select more than 5 images", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }
}
