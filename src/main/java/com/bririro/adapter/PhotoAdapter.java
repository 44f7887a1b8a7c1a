/*
 * Shows one photo per grid cell, in list order, with each cell an ImageView that Glide fills from
 * the photo's image value. A placeholder drawable shows until the load completes or when it fails.
 */
package com.bririro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bririro.Model.PhotoModel;
import com.bririro.R;

import java.util.ArrayList;

/**
 * One grid cell per photo, in the list's order.
 */
public class PhotoAdapter extends BaseAdapter {

    private ArrayList<PhotoModel> photoList;
    private Context context;

    /**
     * The list is kept by reference, so changes to it show up in getCount and getView.
     */
    public PhotoAdapter(Context context, ArrayList<PhotoModel> photoList) {
        this.context = context;
        this.photoList = photoList;
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the photos
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; otherwise row_photo is inflated, and its root must be
        // an ImageView or the cast fails.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.row_photo, parent, false);
        }
        Glide.with(context).load(photoList.get(position).getImage())
                .placeholder(R.drawable.ic_image_not_found)
                .into(imageView);
        return imageView;
    }
}
