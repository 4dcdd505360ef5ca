/*
 * Swipe-to-load layout whose drag offsets, delays and animation durations are fixed at
 * construction. Only the XML-inflation constructor exists, so it can be created from a layout but
 * not from a context alone.
 */
package com.qualeria.culturalXuHui.customView.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class CustomSwipeLoadLayout extends SwipeToLoadLayout {

    public CustomSwipeLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoadMoreCompleteToDefaultScrollingDuration(500);/*加载更多消失时间*/
        setLoadMoreFinalDragOffset(130);/*加载刷新下拉后停留的距离*/
        setLoadMoreTriggerOffset(88);/*开始加载数据的滑动阈值*/
        setRefreshFinalDragOffset(150);
        // Refresh triggers once the header passes 100, while the drag may go as far as 150.
        setRefreshTriggerOffset(100);
        setRefreshCompleteDelayDuration(300);
        setLoadMoreCompleteDelayDuration(300);
        // Swipe style 1 is passed straight to the library.
        setSwipeStyle(1);
    }
}
