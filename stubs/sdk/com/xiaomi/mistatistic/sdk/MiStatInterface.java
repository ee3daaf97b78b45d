/*
 * Stand-in for the Xiaomi statistics SDK, which no registry serves: only the members the app calls.
 * The device id is made once and kept in the app's SharedPreferences; pages are written to the log.
 */
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.UUID;

public class MiStatInterface {
    private static String page;
    private static long pageStart;

    public static String getDeviceID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mistat", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static void recordPageStart(Context context, String pageName) {
        page = pageName;
        pageStart = SystemClock.elapsedRealtime();
        // This stub only logs; the real SDK records page views and uploads them to its statistics
        // service.
        Log.i("MiStatInterface", "page start: " + pageName);
    }

    public static void recordPageEnd() {
        Log.i("MiStatInterface", "page end: " + page + ", shown " + (SystemClock.elapsedRealtime() - pageStart) + " ms");
    }
}
