package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for the swipe layout's refresh callback.
 */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
