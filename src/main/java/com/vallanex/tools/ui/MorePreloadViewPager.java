/*
 * ViewPager whose swipe gestures can be switched off. While the flag is false it neither
 * intercepts nor handles touches, so child views still receive them and pages change only through
 * code.
 */
package com.vallanex.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭左右滑动的 ViewPager（预加载页数用 setOffscreenPageLimit 设置）
 */
public class MorePreloadViewPager extends ViewPager {
    private boolean bSlide = true;     //是否允许手势滑动

    public MorePreloadViewPager(Context context) {
        super(context);
    }

    public MorePreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setbSlide(boolean bSlide) {
        this.bSlide = bSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when swiping is off, super is never called, so the pager starts no drag
        // of its own.
        return bSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return bSlide && super.onTouchEvent(ev);
    }
}
