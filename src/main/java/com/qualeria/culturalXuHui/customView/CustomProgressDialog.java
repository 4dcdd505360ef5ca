/*
 * Makes the loading dialog from its layout; the caller shows and hides it.
 */
package com.qualeria.culturalXuHui.customView;

import android.app.Dialog;
import android.content.Context;

import com.qualeria.culturalXuHui.R;

/**
 * The small loading dialog that screens show while a request runs.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setContentView(R.layout.applayout_custom_progress_dialog);
        // Taps outside leave it up; the back key can still cancel it, as cancelable keeps its
        // default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
