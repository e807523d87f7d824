/*
 * Wraps an activity's content so it can be dragged right and dismissed. attachToActivity must run
 * first: it sets the content view and activity that the drag callback checks. Each ACTION_DOWN
 * records whether the touch began within edgeSize, and only such gestures capture the content. On
 * release the helper settles the content to 0 or to the full width, computeScroll drives that
 * animation frame by frame, and reaching the full width finishes the activity.
 */
package lib.core.ui.sliding;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content and lets it be dragged to the right; a drag let go past a third of
 * the width (or flung) carries it off screen and finishes the activity, otherwise it settles back.
 */
public class SlidingLayout extends FrameLayout {
    public int edgeSize;
    public View contentView;
    public Activity activity;
    public boolean edgeTouched;
    public final ViewDragHelper dragHelper;

    public SlidingLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Before attachToActivity, contentView is null, so no drag is ever captured.
                return child == contentView && edgeTouched;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Keeps the content between its rest position and fully off screen; with width
                // 720, left -20 becomes 0 and 800 becomes 720.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                // Integer division: with width 720 the threshold is 240, so left 241 closes. A
                // rightward fling above eight times the minimum velocity closes from any position.
                boolean close = child.getLeft() > getWidth() / 3 || xvel > dragHelper.getMinVelocity() * 8;
                dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                invalidate();
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                // The isFinishing check keeps finish from being called again if the full width is
                // reported more than once.
                if (left >= getWidth() && activity != null && !activity.isFinishing()) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    /** Moves the decor view's content into this layout, and this layout into the decor view. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        contentView = content;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Set only on ACTION_DOWN, so the flag holds for the whole gesture.
            edgeTouched = ev.getX() <= edgeSize;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the drag helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Reposts while settling continues; without it the release animation would stop after one
        // frame.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
