package com.selretra.erp.jasani_school;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;

import org.robolectric.RuntimeEnvironment;

import com.selretra.erp.jasani_school.activities.UploadHomeworkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ErpServer;

/** Starts the ERP stand-in, signs a user in and opens the screen as its launcher would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected ErpServer server;
    protected UploadHomeworkActivity activity;

    @Before
    public void startServerAndSignIn() throws IOException {
        server = new ErpServer(0, tmp.newFolder("erp").toPath());
        System.setProperty("erp.server", "http://127.0.0.1:" + server.port());
        UploadHomeworkActivity.GetImagename.clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("UserSharedPrefrence", Context.MODE_PRIVATE).edit()
                .putString("LoginModel", "{\"ClientID\":\"7\",\"UserID\":\"42\",\"InstituteID\":\"3\",\"MemberID\":\"99\"}").commit();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("erp.server");
    }

    protected UploadHomeworkActivity open(String associationId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadHomeworkActivity.class);
        if (associationId != null) {
            intent.putExtra("AssociationID", associationId);
        }
        activity = Robolectric.buildActivity(UploadHomeworkActivity.class, intent).setup().get();
        return activity;
    }

    /** Clicks Add, then the dialog's item, and returns what the screen started for it. */
    protected ShadowActivity.IntentForResult pick(int item) {
        activity.findViewById(R.id.ll_add_new).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Hands the screen the result the system would give for a request. */
    protected void result(int requestCode, Intent data) {
        activity.onActivityResult(requestCode, Activity.RESULT_OK, data);
    }

    /** Runs the main looper until the condition holds, while the server calls run. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected void awaitNames(int count) throws InterruptedException {
        await(() -> UploadHomeworkActivity.GetImagename.size() == count);
    }

    protected Map<String, String> request(int index) {
        return server.requests.get(index);
    }

    protected File image(String name, int color) throws IOException {
        File file = tmp.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    protected File file(String name, long size) throws IOException {
        File file = tmp.newFile(name);
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(file, "rw")) {
            raf.write(name.getBytes());
            raf.setLength(size);
        }
        return file;
    }

    protected Intent data(File file) {
        return new Intent().setData(Uri.fromFile(file));
    }

    protected AdapterView<?> grid() {
        return activity.findViewById(R.id.gv_photo_album);
    }
}
