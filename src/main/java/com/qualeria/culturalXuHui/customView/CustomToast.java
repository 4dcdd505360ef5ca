/*
 * Shows a text message in a custom toast layout through one lazily created shared instance.
 * ToastShow fills and colors the layout's text view, then hands the view to showToast, which
 * reuses the single Toast held in mToast and resets its gravity, view and duration on every call.
 */
package com.qualeria.culturalXuHui.customView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualeria.culturalXuHui.R;

public class CustomToast {
    private static CustomToast customToast;

    private CustomToast() {

    }

    /**
     * The first call creates the instance and later calls return that same object, so mToast is
     * shared by every caller.
     */
    public static CustomToast createToastConfig() {
        if (customToast == null) {
            customToast = new CustomToast();
        }
        return customToast;
    }

    public void ToastShow(final Context context, final ViewGroup rootViewGroup, String tvString) {
        // With a non-null rootViewGroup the two-argument inflate attaches the layout and returns
        // the root, so the lookups below search that root; with null it returns the inflated
        // layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.applayout_custom_toast_xml,
                rootViewGroup);//加载Toast布局
        TextView tv = view.findViewById(R.id.text);//显示文本
        ImageView iv = view.findViewById(R.id.iv);//显示图片
        tv.setText(tvString);//设置文本
        tv.setTextColor(context.getResources().getColor(R.color.google_white));//设置字体颜色
        showToast(tvString, context, view);
    }

    /**
     * 避免Toast重复出现，可以在之前的Toast消失
     */
    private Toast mToast;

    public void showToast(String text, Context context, View view) {
        if (mToast == null) {
            // Created once with empty text, because the custom view set below replaces the default
            // toast content.
            mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 200);
        mToast.setView(view);
        // This overrides the LENGTH_LONG given at creation, so every show uses the short duration.
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }
}
