/*
 * Stand-in for YViewPager (cn.youngkaaa:yviewpager, pre-0.4 API; not served): a vertical pager.
 * It is androidx's ViewPager with x and y swapped: pages are drawn one below the other by a page
 * transformer, and touch coordinates are swapped before the pager reads them, so a vertical swipe
 * turns the page. Its own OnPageChangeListener / SimpleOnPageChangeListener are ViewPager's.
 */
package cn.youngkaaa.yviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class YViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public YViewPager(@NonNull Context context) {
        this(context, null);
    }

    public YViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, verticalTransformer);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** Each page is moved back over the pager horizontally and shifted down by its offset. */
    private final PageTransformer verticalTransformer = (View page, float position) -> {
        page.setTranslationX(getWidth() * -position);
        page.setTranslationY(getHeight() * position);
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Pages added since the last scroll get their place now that they are laid out.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; width > 0 && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!((LayoutParams) child.getLayoutParams()).isDecor) {
                verticalTransformer.transformPage(child, (child.getLeft() - getPaddingLeft() - getScrollX()) / (float) width);
            }
        }
    }

    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
    }

    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        super.removeOnPageChangeListener(listener);
    }

    /** A copy of the event with x and y exchanged, scaled to the other axis. */
    private MotionEvent swapXY(MotionEvent ev) {
        MotionEvent swapped = MotionEvent.obtain(ev);
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            swapped.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return swapped;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MotionEvent swapped = swapXY(ev);
        boolean intercepted = super.onInterceptTouchEvent(swapped);
        swapped.recycle();
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MotionEvent swapped = swapXY(ev);
        boolean handled = super.onTouchEvent(swapped);
        swapped.recycle();
        return handled;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
