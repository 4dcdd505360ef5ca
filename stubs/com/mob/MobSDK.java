package com.mob;

import android.content.Context;

/**
 * Stand-in for the sharing service's SDK entry (not served by any registry): it keeps the
 * application context that the app hands it at start.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }
}
