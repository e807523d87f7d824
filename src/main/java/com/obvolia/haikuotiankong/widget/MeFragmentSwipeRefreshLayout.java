/*
 * A SwipeRefreshLayout that can be told to stop intercepting touches. While canScroll is false,
 * every event goes on to the children and the layout does not take the gesture from them.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MeFragmentSwipeRefreshLayout extends SwipeRefreshLayout {
    public boolean canScroll = true;

    public MeFragmentSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public MeFragmentSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is read on each interception check; true, the default, keeps the base behavior.
        if (!canScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
