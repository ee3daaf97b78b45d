package com.zentador.manfish;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.zentador.manfish.application.BitmapCache;
import com.zentador.manfish.application.ManFishApplication;

public class VolleyLoadPicture {
    private ImageLoader mImageLoader = null;
    private BitmapCache mBitmapCache;
    private ImageLoader.ImageListener mImageListener;

    /**
     * Each instance builds its own loader on the app's one Volley request queue. The loading
     * drawable is shown both while the request runs and if it fails.
     */
    public VolleyLoadPicture(Context context, BitmapCache bitmapCache, ImageView imageView) {
        mImageListener = ImageLoader.getImageListener(imageView, R.drawable.loading, R.drawable.loading);
        mImageLoader = new ImageLoader(ManFishApplication.getHttpQueue(), bitmapCache);
    }

    /**
     * Fetches the URL into the bound ImageView, storing results in the given BitmapCache so later
     * lookups of the same URL can be served from it.
     */
    public void loader(String url) {
        mImageLoader.get(url, mImageListener);
    }
}
