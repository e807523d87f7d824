/*
 * A seek bar that ignores the press itself and responds only once a drag is judged horizontal, so
 * vertical swipes over it pass by. dispatchTouchEvent filters the events it is fed, and
 * onTouchEvent swallows any down that reaches it.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.util.AppLog;

public class MusicSeekBar extends androidx.appcompat.widget.AppCompatSeekBar {
    public PointF downPoint = new PointF(); // 按下时的点坐标
    public boolean horizontalDrag = false; // 是否是水平方向拖动

    public MusicSeekBar(Context context) {
        this(context, null);
    }

    public MusicSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        new GestureDetector(new ScrollGestureListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // The down only records the start point and clears the latch; it is not handed to the
            // base seek bar.
            case MotionEvent.ACTION_DOWN:
                horizontalDrag = false;
                downPoint.set(ev.getX(), ev.getY());
                return false;

            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = Math.abs(ev.getX() - downPoint.x); // 当前点-按下的点=在X上的相对距离
                float currentY = Math.abs(ev.getY() - downPoint.y); // 当前点-按下的点=在Y上的相对距离

                // 如果不是水平方向 且 不是判定的水平方向拖动的话 就不进行事件拦截
                if (!(horizontalDrag || (currentX >= currentY || currentX >= 70))) {
                    // Example: 30 px across and 40 px down fails every test and is dropped. 40 px
                    // across and 10 px down latches horizontalDrag, after which every move reaches
                    // the base class in any direction. A first move with no travel passes, since 0
                    // >= 0.
                    return false;
                }

                horizontalDrag = true; // 判定为水平方向拖动
                break;
        }
        // Up and all other actions reach the base class unfiltered.
        return super.dispatchTouchEvent(ev);
    }

    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            AppLog.logWarn(distanceX + " " + distanceY);
            if (Math.abs(distanceX) <= Math.abs(distanceY)) {
                setPressed(false);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A down that does reach this method is consumed without the base class seeing it, so the base
     * class handles only the moves and up that follow.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
