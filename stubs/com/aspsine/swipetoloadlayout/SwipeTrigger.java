package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for the swipe layout's header callbacks (the library is not served by a registry).
 */
public interface SwipeTrigger {
    void onPrepare();

    void onMove(int yScrolled, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
