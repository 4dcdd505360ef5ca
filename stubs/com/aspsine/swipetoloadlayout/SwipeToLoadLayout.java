/*
 * Its setters only store values in private fields that nothing here reads; their names match the
 * fields that PartsTest reads back by reflection.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the pull-to-refresh layout (not served by a registry): a plain ViewGroup that keeps
 * its offsets and durations and lays each child over the whole layout. The drag handling is not
 * rebuilt.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private int loadMoreCompleteToDefaultScrollingDuration;
    private int loadMoreFinalDragOffset;
    private int loadMoreTriggerOffset;
    private int refreshFinalDragOffset;
    private int refreshTriggerOffset;
    private int refreshCompleteDelayDuration;
    private int loadMoreCompleteDelayDuration;
    private int swipeStyle;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreCompleteToDefaultScrollingDuration(int duration) {
        loadMoreCompleteToDefaultScrollingDuration = duration;
    }

    public void setLoadMoreFinalDragOffset(int offset) {
        loadMoreFinalDragOffset = offset;
    }

    public void setLoadMoreTriggerOffset(int offset) {
        loadMoreTriggerOffset = offset;
    }

    public void setRefreshFinalDragOffset(int offset) {
        refreshFinalDragOffset = offset;
    }

    public void setRefreshTriggerOffset(int offset) {
        refreshTriggerOffset = offset;
    }

    public void setRefreshCompleteDelayDuration(int duration) {
        refreshCompleteDelayDuration = duration;
    }

    public void setLoadMoreCompleteDelayDuration(int duration) {
        loadMoreCompleteDelayDuration = duration;
    }

    public void setSwipeStyle(int style) {
        swipeStyle = style;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, r - l, b - t);
        }
    }
}
