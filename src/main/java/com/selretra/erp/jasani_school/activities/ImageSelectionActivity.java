/*
 * Lets the user tick up to count images from the device's image store and hands them back as
 * LoadedImage objects. onCreate builds a Done button above a multiple-choice list, then loads the
 * store's file paths either at once or after the read permission is granted. The list's positions
 * index the paths field, and done() reads the checked positions against it, so the adapter must be
 * built from that same list.
 */
package com.selretra.erp.jasani_school.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selretra.erp.jasani_school.model.LoadedImage;
import com.selretra.erp.jasani_school.util.Utility;

import java.util.ArrayList;

/**
 * The in-app image picker used below Android 11: lists the device's images for multiple choice,
 * at most "count" of them, and returns the chosen ones in "list".
 */
public class ImageSelectionActivity extends AppCompatActivity {
    private static final int REQUEST_READ = 1;
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a count extra the limit is 5.
        count = getIntent().getIntExtra("count", 5);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The list toggles an item's check before this listener runs, so a click that takes the
        // total over the limit is undone at once: with count 5, a sixth tick makes 6 > 5 and is
        // unchecked again. Unticking only lowers the total, so it is never blocked.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > count) {
                listView.setItemChecked(position, false);
                Utility.showToast("You can not select more than " + count + " images", this);
            }
        });
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> done());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        // Height 0 with weight 1 gives the list all the height the button leaves free.
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the permission is refused the adapter is never set, so the list stays empty and
        // Done returns an empty list.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        // Cleared first so that loading a second time does not list each path twice.
        paths.clear();
        // Only the DATA column is read, newest first; a null cursor leaves paths empty, and
        // try-with-resources skips closing a null resource.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
    }

    private void done() {
        ArrayList<LoadedImage> list = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (listView.isItemChecked(i)) {
                list.add(new LoadedImage(Uri.parse(paths.get(i))));
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("list", list));
        finish();
    }
}
