/*
 * Starts the system camera once, stores the thumbnail bitmap it returns as a JPEG through
 * ImageAndroid11, and finishes with that file's path, or with RESULT_CANCELED when there is no
 * photo.
 */
package com.selretra.erp.jasani_school.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.selretra.erp.jasani_school.util.ImageAndroid11;

/**
 * The in-app camera screen used below Android 11: it opens the system camera, saves the photo it
 * hands back and returns that file's path in "imageData_uri".
 */
public class PreviewImageActivity extends AppCompatActivity {
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a RequestCode extra the camera is started under 100, and onActivityResult
        // accepts only that code.
        requestCode = getIntent().getIntExtra("RequestCode", 100);
        // After a recreation the camera request is already pending, so it is not started again.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != this.requestCode) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The camera's data extra carries only a small bitmap. getPathFromBitmap returns null
            // when it cannot write the file, which ends in RESULT_CANCELED.
            path = ImageAndroid11.getPathFromBitmap(this, (Bitmap) data.getExtras().get("data"));
        }
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra("imageData_uri", path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
