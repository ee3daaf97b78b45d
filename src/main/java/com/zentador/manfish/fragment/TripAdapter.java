/*
 * Backs the trip ListView with an in-memory list of TripCall. ListFragment fills it through clear
 * and add before setting it on the list. Each row shows title, short description and price. The
 * cover comes from a BitmapCache shared by every row, or is downloaded into that cache through
 * VolleyLoadPicture.
 */
package com.zentador.manfish.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentador.manfish.R;
import com.zentador.manfish.VolleyLoadPicture;
import com.zentador.manfish.application.BitmapCache;
import com.zentador.manfish.entity.TripCall;

import java.util.ArrayList;
import java.util.List;

public class TripAdapter extends BaseAdapter {
    /**
     * One cache per adapter, passed to each VolleyLoadPicture, so a finished download fills the
     * same cache that later getView calls check.
     */
    BitmapCache bitmapCache = new BitmapCache();
    Context context;
    private List<TripCall> list = new ArrayList<>();

    public TripAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        TripCall tripCall = list.get(i);
        // A recycled row is returned unchanged only when its title text equals this trip's title.
        // Otherwise a fresh row is inflated, so a recycled view is never rebound with new data.
        if (view != null) {
            String title = (String) ((TextView) view.findViewById(R.id.txtTitle)).getText();
            if (tripCall.getTitle().equals(title))
                return view;
        }
        // Inflating with a null parent means the item layout's own layout params are not applied
        // against the ListView.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.list_item_trip, null);
        ((TextView) layout.findViewById(R.id.txtTitle)).setText(tripCall.getTitle());
        ((TextView) layout.findViewById(R.id.txtShortDescr)).setText(tripCall.getShortDescr());
        ((TextView) layout.findViewById(R.id.marketPrice)).setText("¥" + tripCall.getMarketPrice());

        ImageView imageView = (ImageView) layout.findViewById(R.id.imgCover);
        // Looked up by the full cover URL, including the suffix that ListFragment appends.
        Bitmap bitmap = bitmapCache.getBitmap(tripCall.getCover());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // On a cache miss, each row gets its own loader, and the loading drawable shows until
            // the image arrives or the request fails.
            VolleyLoadPicture loadPicture = new VolleyLoadPicture(context, bitmapCache, imageView);
            loadPicture.loader(tripCall.getCover());
        }
        return layout;
    }

    public void add(TripCall tripCall) {
        list.add(tripCall);
    }

    public void clear() {
        list.clear();
    }
}
