/*
 * Row layout that takes touches away from its children whenever it has a click listener.
 */
package com.vallanex.networkdisk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 整行点击的 LinearLayout：设置了点击监听时拦截子控件的触摸，点击行内任意位置都由本控件处理
 */
public class LinT extends LinearLayout {

    public LinT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the gesture to this view's own handling; without a listener the
        // default interception applies and children get touches.
        return hasOnClickListeners() || super.onInterceptTouchEvent(ev);
    }
}
