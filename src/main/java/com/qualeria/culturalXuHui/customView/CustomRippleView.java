package com.qualeria.culturalXuHui.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.andexert.library.RippleView;

/**
 * The toolbar's buttons: a RippleView whose listener runs when the ripple of a tap is done.
 */
public class CustomRippleView extends RippleView {

    public CustomRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
