/*
 * Turns a horizontal ViewPager into a vertical one. Touch coordinates are swapped before the base
 * class sees them, and a page transformer moves each page from its horizontal slot into a vertical
 * one.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(@NonNull Context context) {
        this(context, null);
    }

    public VerticalViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTransformer();
    }

    public final void initTransformer() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(@NonNull View page, float position) {

            // Cancels the base class's horizontal offset and moves the page vertically by the same
            // fraction: at position 1 the page shifts one width left, back into view, and one
            // height down.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A copy is swapped, so the original event keeps its coordinates.
        return super.onInterceptTouchEvent(swapAxes(MotionEvent.obtain(event)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapAxes(MotionEvent.obtain(event)));
    }

    public final MotionEvent swapAxes(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // Scales each coordinate onto the other axis: in a 1080 by 1920 view, a touch at (100,
        // 1200) becomes (675, about 178), so a vertical drag reads as a horizontal one.
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }
}
