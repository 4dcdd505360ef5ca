/*
 * Header view for a swipe-to-load pull-to-refresh, showing one status label that the layout
 * updates through its trigger callbacks. Every constructor runs init, which inflates the header
 * layout into this LinearLayout at full width and caches its label. onPrepare, onRelease,
 * onRefresh, onComplete and onReset each write a fixed status text, while onMove only logs the
 * scroll offset and flags.
 */
package com.qualeria.culturalXuHui.customView.pullToRefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.qualeria.culturalXuHui.R;
import com.qualeria.culturalXuHui.util.ContentUtil;

public class CustomRefreshView extends LinearLayout implements SwipeRefreshTrigger, SwipeTrigger {
    private LinearLayout.LayoutParams lp;
    private View view;
    private TextView refreshTv;

    public CustomRefreshView(Context context) {
        super(context);
        init();
    }

    public CustomRefreshView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Must run from every constructor: the callbacks below dereference refreshTv, which is
     * assigned only here.
     */
    private void init() {
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity= Gravity.CENTER;
        // Inflated with a null root, so the layout's own root params are dropped and replaced by
        // lp: full width, wrapped height, centered.
        view = inflate(getContext(), R.layout.applayout_custom_swipehead, null);
        addView(view,lp);
        refreshTv = view.findViewById(R.id.refresh_tv);
    }

    @Override
    public void onRefresh() {
        refreshTv.setText("正在刷新");
    }

    @Override
    public void onPrepare() {
        refreshTv.setText("准备");
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // Logs each move event; the label text does not follow the drag distance.
        ContentUtil.makeLog("下拉刷新","yScrolled:"+yScrolled+" isComplete:"+isComplete+" automatic:"+automatic);
    }

    @Override
    public void onRelease() {
        refreshTv.setText("正在释放");
    }

    @Override
    public void onComplete() {
        refreshTv.setText("完成");
    }

    @Override
    public void onReset() {
        refreshTv.setText("重置");
    }
}
