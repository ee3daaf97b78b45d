/*
 * Stand-in for the Xiaomi app-store update SDK, which no registry serves: it offers no update.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.util.Log;

public class XiaomiUpdateAgent {
    public static void update(Context context) {
        // Only logs in this stub; the real SDK checks the Xiaomi store for a newer version.
        Log.i("XiaomiUpdateAgent", "no update offered");
    }
}
