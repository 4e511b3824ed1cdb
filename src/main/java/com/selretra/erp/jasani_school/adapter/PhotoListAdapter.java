/*
 * Feeds a grid of square thumbnails from a list of PhotoModel entries, loading each one through
 * Picasso from the server or from local storage. The caller's list is kept as given, so its
 * changes show after notifyDataSetChanged.
 */
package com.selretra.erp.jasani_school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selretra.erp.jasani_school.model.PhotoModel;
import com.selretra.erp.jasani_school.util.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo grid: each cell shows a local file or an image on the ERP server.
 */
public class PhotoListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<PhotoModel> photos;

    /** type is the grid's kind as the screen names it; every kind shows its photos the same way. */
    public PhotoListAdapter(Context context, ArrayList<PhotoModel> photos, int type) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public PhotoModel getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is always an ImageView, since this method creates no other view.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // This is 100 dp in pixels: at density 2.0 the cell is 200 × 200 px, and CENTER_CROP
            // fills it by cutting off the longer side.
            int size = (int) (100 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String photo = getItem(position).getPhoto();
        // The prefix also matches https addresses; those go through serverUrl, and anything else
        // is read as a file path.
        if (photo.startsWith("http")) {
            Picasso.with(context).load(Utility.serverUrl(photo)).into(imageView);
        } else {
            Picasso.with(context).load(new File(photo)).into(imageView);
        }
        return imageView;
    }
}
