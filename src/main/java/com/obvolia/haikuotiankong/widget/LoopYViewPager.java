/*
 * A vertical pager built on YViewPager. Both overrides pass the call straight to YViewPager, so it
 * behaves exactly like its parent under this class name.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.youngkaaa.yviewpager.YViewPager;

public class LoopYViewPager extends YViewPager {

    public LoopYViewPager(Context context) {
        this(context, null);
    }

    public LoopYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addOnPageChangeListener(YViewPager.OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

}
