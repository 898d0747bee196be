/*
 * Feeds a GridView with one cell per image path, loading each picture over the network with
 * Picasso into the single_product layout. The three-argument constructor sets the id and image
 * arrays, and getCount and getView read them by position.
 */
package com.elvabex.hp.py_wed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class Imageadpter extends BaseAdapter {
    private Context mContext;
    /**
     * Static, so every Imageadpter shares the arrays passed most recently to the three-argument
     * constructor, and the one-argument constructor leaves them as they were.
     */
    static String[] id;
    static String[] image;

    public Imageadpter(Context c) {
        mContext = c;
    }
    public Imageadpter(Context c, String[] id, String[] image) {
        mContext = c;
        // Both arrays are indexed by the same position, so they must be the same length; getCount
        // uses id while getView reads image.
        this.id=id;
        this.image=image;

    }

    @Override
    public int getCount() {
        return id.length;
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        // Items are not looked up through the adapter; getItem gives null and every id is 0.
        return 0;
    }
    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        //..... inflate the single_product layout for each cell
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated for every call and rowView is never reused, so scrolling inflates
        // fresh views each time.
        View gridView = inflater.inflate(R.layout.single_product, parent, false);
        ImageView coverImageView = (ImageView) gridView.findViewById(R.id.coverImageView);
        // The URL is the appurl resource plus the stored path. The icon drawable shows while
        // loading, and defaultimg shows if the load fails.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.appurl)+image[position]).placeholder(R.drawable.icon)
                .error(R.drawable.defaultimg).into(coverImageView);
        return gridView;
    }


}
