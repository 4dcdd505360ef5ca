/*
 * Carries the text fields of a share through setters and getters; as a Serializable it can travel
 * as an Intent extra, and toString prints it for logs.
 */
package com.qualeria.culturalXuHui.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * What ShareActivity shares, passed to it as the "bean" extra.
 */
public class ShareInfoBean implements Serializable {
    private String title;
    private String desc;
    private String imageUri;
    private String link;
    private String addIntegral;
    /**
     * A Bitmap is not Serializable: transient, so that it never stops the bean from being passed.
     */
    private transient Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAddIntegral() {
        return addIntegral;
    }

    public void setAddIntegral(String addIntegral) {
        this.addIntegral = addIntegral;
    }

    /**
     * Null on any copy rebuilt by Java serialization, such as one read back from an Intent extra,
     * since the field is transient.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        // Leaves the bitmap out, so the output shows only the five text fields.
        return "ShareInfoBean{title='" + title + "', desc='" + desc + "', imageUri='" + imageUri
                + "', link='" + link + "', addIntegral='" + addIntegral + "'}";
    }
}
