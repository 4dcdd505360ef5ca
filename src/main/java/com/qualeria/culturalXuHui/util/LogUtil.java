/*
 * Static helpers for info logs and short toasts, with one toast kept to test builds.
 */
package com.qualeria.culturalXuHui.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.qualeria.culturalXuHui.application.MyApplication;

public class LogUtil {

    public static void makeLog(String tag, String msg) {
        // String.valueOf turns a null msg into the text null, since Log rejects a null message.
        Log.i(tag, String.valueOf(msg));
    }

    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast only in test builds (MyApplication.isTest).
     */
    public static void makeTestToast(Context context, String msg) {
        if (MyApplication.isTest) {
            makeToast(context, msg);
        }
    }
}
