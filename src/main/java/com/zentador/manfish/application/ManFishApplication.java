/*
 * Creates one Volley request queue when the app process starts and hands it out statically, so
 * requests share its dispatcher threads; getHttpQueue returns null until onCreate has run.
 */
package com.zentador.manfish.application;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue that the app's requests share.
 */
public class ManFishApplication extends Application {
    private static RequestQueue httpQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        httpQueue = Volley.newRequestQueue(getApplicationContext());
    }

    public static RequestQueue getHttpQueue() {
        return httpQueue;
    }
}
