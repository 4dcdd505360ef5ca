package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Stand-in for the one-step share of the sharing service; no WeChat app stands behind it.
 * show() hands the share to the chosen platform: it reads the image file and reports through the
 * callback, onComplete with the fields it was given, onError when the image cannot be read. It logs
 * each share under the tag OnekeyShare.
 */
public class OnekeyShare {
    private static final int ACTION_SHARE = 1;
    private final HashMap<String, Object> fields = new HashMap<>();
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        fields.put("platform", platform);
    }

    public void disableSSOWhenAuthorize() {
        fields.put("sso", false);
    }

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        fields.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        fields.put("text", text);
    }

    public void setImagePath(String imagePath) {
        fields.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        fields.put("url", url);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform((String) fields.get("platform"));
        HashMap<String, Object> result = new HashMap<>(fields);
        try {
            result.put("imageData", Files.readAllBytes(new File((String) fields.get("imagePath")).toPath()));
        } catch (IOException | RuntimeException e) {
            if (callback != null) {
                callback.onError(platform, ACTION_SHARE, e);
            }
            return;
        }
        Log.i("OnekeyShare", "shared to " + platform.getName() + ": " + fields);
        if (callback != null) {
            callback.onComplete(platform, ACTION_SHARE, result);
        }
    }
}
