/*
 * A ViewPager whose swipe handling stays off until setCanScroll(true). While canScroll is false it
 * neither intercepts nor consumes touches, so they go on to its children and parents. Pages can
 * still be changed from code with setCurrentItem.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CanNotScrollViewPager extends ViewPager {

    public boolean canScroll;

    public CanNotScrollViewPager(@NonNull Context context) {
        super(context);
        this.canScroll = false;
    }

    public CanNotScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.canScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
