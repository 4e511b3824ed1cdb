package com.selretra.erp.jasani_school;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.selretra.erp.jasani_school.activities.UploadHomeworkActivity;
import com.selretra.erp.jasani_school.model.PhotoModel;
import com.selretra.erp.jasani_school.util.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class ServerCallsTest extends ScreenTestBase {
    private static final List<String> NAMES = UploadHomeworkActivity.GetImagename;

    private byte[] stored(int index) throws Exception {
        return Files.readAllBytes(new File(tmp.getRoot(), "erp/" + NAMES.get(index)).toPath());
    }

    @Test
    public void uploadsAnImageToTheGridThenADocumentAsItsIcon() throws Exception {
        open("11");
        File photo = image("photo.jpg", Color.RED);
        result(3331, data(photo));
        awaitNames(1);
        assertEquals("IMAGE", request(0).get("FileType"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), stored(0));
        assertEquals("https://erp.school.example/" + NAMES.get(0), ((PhotoModel) grid().getAdapter().getItem(0)).getPhoto());

        File pdf = file("notes.pdf", 3000);
        result(3333, data(pdf));
        awaitNames(2);
        assertEquals("FILE", request(1).get("FileType"));
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), stored(1));
        assertEquals(View.GONE, grid().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_add_new).getVisibility());
        ImageView icon = activity.findViewById(R.id.img_file);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.pdf, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void saveRecordsTheHomeworkWithBothNamesAndCloses() throws Exception {
        open("11");
        result(3331, data(image("a.jpg", Color.RED)));
        awaitNames(1);
        result(3331, data(image("b.jpg", Color.BLUE)));
        awaitNames(2);
        String joined = NAMES.get(0) + "," + NAMES.get(1);
        activity.findViewById(R.id.img_save).performClick();
        await(activity::isFinishing);

        JSONObject record = new JSONObject(Files.readAllLines(new File(tmp.getRoot(), "erp/homework.jsonl").toPath()).get(0));
        assertEquals("{\"AssociationID\":\"11\",\"AssociationType\":\"Homework\",\"ClientID\":\"7\",\"CreatedBy\":\"42\","
                + "\"InstituteID\":\"3\",\"MemberID\":\"99\",\"Note\":\"null\",\"TextContaine\":\"\",\"ImageURL\":\"" + joined
                + "\",\"FileType\":\"IMAGE\"}", record.toString().replace("\\/", "/"));
        assertEquals("Homework Uploaded Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(NAMES.isEmpty());
    }

    @Test
    public void saveWithNothingOrNoEntryKeepsTheScreenAndNames() throws Exception {
        open("11").findViewById(R.id.img_save).performClick();
        await(() -> "Enter Value In Text Contains OR Select Image".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        open(null);
        result(3331, data(image("a.jpg", Color.RED)));
        awaitNames(1);
        activity.findViewById(R.id.img_save).performClick();
        await(() -> "No Data Found\n\n\n".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(1, NAMES.size());
    }

    @Test
    public void aFailedUploadToastsAndAddsNoName() throws Exception {
        open("11");
        Utility.BASE64_STRING = "not base64!";
        activity.uploadPhoto(0, "a.jpg");
        await(() -> "Could not reach the server, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(NAMES.isEmpty());
    }
}
