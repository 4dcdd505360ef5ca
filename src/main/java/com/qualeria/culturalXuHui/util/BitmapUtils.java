package com.qualeria.culturalXuHui.util;

import android.graphics.Bitmap;

import com.qualeria.culturalXuHui.application.GlobalConsts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * A relative image path gets the image server in front; an absolute address stays as it is.
     */
    public static String checkImgUrl(String url) {
        if (url.contains("://")) {
            return url;
        }
        return GlobalConsts.IMG_IP + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static void save(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + file);
            }
        }
    }
}
