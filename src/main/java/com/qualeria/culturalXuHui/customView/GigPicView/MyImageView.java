/*
 * Places the drawable unscaled, with its offset computed from the view's size and the image's size
 * and reapplied whenever either changes.
 */
package com.qualeria.culturalXuHui.customView.GigPicView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An ImageView that keeps its image, at its own size, centred horizontally and/or vertically.
 */
public class MyImageView extends ImageView {
    private boolean horizontal;
    private boolean vertical;

    public MyImageView(Context context) {
        super(context);
    }

    public void center(boolean horizontal, boolean vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        setScaleType(ScaleType.MATRIX);
        applyCenter();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyCenter();
    }

    private void applyCenter() {
        Drawable drawable = getDrawable();
        // Until center() switches to MATRIX, new drawables and size changes leave the matrix
        // alone.
        if (drawable == null || getScaleType() != ScaleType.MATRIX) {
            return;
        }
        Matrix matrix = new Matrix();
        // For a 300 px wide view and a 100 px image the offset is (300 - 100) / 2 = 100; an image
        // wider than the view gets a negative offset and is cut equally on both sides.
        matrix.setTranslate(horizontal ? (getWidth() - drawable.getIntrinsicWidth()) / 2f : 0,
                vertical ? (getHeight() - drawable.getIntrinsicHeight()) / 2f : 0);
        setImageMatrix(matrix);
    }
}
