/*
 * Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview, not served): a
 * vertical wheel of the adapter's items with the current one in the middle. Dragging and flinging
 * turn it; it always comes to rest on an item and then tells the OnItemSelectedListener. A tap
 * above or below the middle turns to the tapped item. setCurrentItem moves without telling.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Keeps one pixel offset at which item i sits in the middle at i times the row height, that is,
 * the text height times the spacing multiplier. Drags move the offset directly and a fling runs
 * the OverScroller. computeScroll then settles on the nearest row in a 250 ms scroll and passes
 * its index to the listener. In loop mode indices wrap with floorMod; otherwise a drag may
 * overshoot by half a row, and settling clamps the offset to the first and last item.
 */
public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    private static final int IDLE = 0, DRAG = 1, FLING = 2, SETTLE = 3;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private DividerType dividerType = DividerType.FILL;
    private boolean isLoop = true;
    private boolean isAlphaGradient = false;
    private int itemsVisible = 11;
    private float lineSpacingMultiplier = 1.6f;
    private float dividerWidth;
    /** Scroll position in pixels: item i is in the middle at i * itemHeight. */
    private float offset;
    private int mode = IDLE;
    private float lastY;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setTextSize(20);
        paintOuterText.setColor(0xFFA8A8A8);
        paintCenterText.setColor(0xFF2A2A2A);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintIndicator.setColor(0xFFD5D5D5);
        paintIndicator.setStyle(Paint.Style.STROKE);
        dividerWidth = density;
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mode = FLING;
                int min = isLoop ? Integer.MIN_VALUE / 2 : 0;
                int max = isLoop ? Integer.MAX_VALUE / 2 : (int) maxOffset();
                scroller.fling(0, (int) offset, 0, (int) -velocityY, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        mode = IDLE;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        mode = IDLE;
        offset = currentItem * itemHeight();
        invalidate();
    }

    public final int getCurrentItem() {
        int count = itemCount();
        if (count == 0) {
            return 0;
        }
        int index = Math.round(offset / itemHeight());
        return isLoop ? Math.floorMod(index, count) : Math.max(0, Math.min(count - 1, index));
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public void setTextColorOut(int textColorOut) {
        paintOuterText.setColor(textColorOut);
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        paintCenterText.setColor(textColorCenter);
        invalidate();
    }

    /** Size in dp, as the library takes it. */
    public final void setTextSize(float size) {
        if (size > 0.0F) {
            float px = getResources().getDisplayMetrics().density * size;
            paintOuterText.setTextSize(px);
            paintCenterText.setTextSize(px);
            requestLayout();
        }
    }

    /** Rows shown, including the middle one. */
    public void setItemsVisibleCount(int visibleCount) {
        if (visibleCount % 2 == 0) {
            visibleCount += 1;
        }
        itemsVisible = visibleCount + 2;
        requestLayout();
    }

    /** Row height as a multiple of the text height, kept between 1 and 4. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier != 0) {
            this.lineSpacingMultiplier = Math.max(1.0f, Math.min(4.0f, lineSpacingMultiplier));
            requestLayout();
        }
    }

    /** Rows fade towards the top and bottom. */
    public void setAlphaGradient(boolean alphaGradient) {
        isAlphaGradient = alphaGradient;
        invalidate();
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        paintIndicator.setStrokeWidth(dividerWidth);
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        paintIndicator.setColor(dividerColor);
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        return Math.max(1f, (fm.descent - fm.ascent) * lineSpacingMultiplier);
    }

    private float maxOffset() {
        return Math.max(0, itemCount() - 1) * itemHeight();
    }

    private String label(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * (itemsVisible - 2));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemCount();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (dividerWidth > 0) {
            if (dividerType == DividerType.CIRCLE) {
                canvas.drawCircle(centerX, centerY, itemHeight / 2f, paintIndicator);
            } else {
                float left = 0, right = getWidth();
                if (dividerType == DividerType.WRAP && count > 0) {
                    float half = paintCenterText.measureText(label(getCurrentItem())) / 2f + itemHeight / 4f;
                    left = centerX - half;
                    right = centerX + half;
                }
                canvas.drawLine(left, centerY - itemHeight / 2f, right, centerY - itemHeight / 2f, paintIndicator);
                canvas.drawLine(left, centerY + itemHeight / 2f, right, centerY + itemHeight / 2f, paintIndicator);
            }
        }
        if (count == 0) {
            return;
        }
        int first = (int) Math.floor(offset / itemHeight);
        int half = itemsVisible / 2;
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        for (int i = first - half; i <= first + half + 1; i++) {
            int index = i;
            if (isLoop) {
                index = Math.floorMod(i, count);
            } else if (i < 0 || i >= count) {
                continue;
            }
            // Rows are spaced evenly and drawn flat, unlike the library, which draws them curved
            // as on a turning drum.
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY);
            Paint paint = distance < itemHeight / 2f ? paintCenterText : paintOuterText;
            int alpha = paint.getAlpha();
            if (isAlphaGradient) {
                paint.setAlpha((int) (alpha * Math.max(0f, 1f - distance / (centerY + itemHeight / 2f))));
            }
            canvas.drawText(label(index), centerX, y + baselineShift, paint);
            paint.setAlpha(alpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemCount() == 0) {
            return super.onTouchEvent(event);
        }
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                mode = DRAG;
                lastY = downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += lastY - event.getY();
                lastY = event.getY();
                if (!isLoop) {
                    float itemHeight = itemHeight();
                    offset = Math.max(-itemHeight / 2f, Math.min(maxOffset() + itemHeight / 2f, offset));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    if (Math.abs(event.getY() - downY) < itemHeight() / 4f) {
                        // A tap: turn to the row under the finger.
                        int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                        settleTo((Math.round(offset / itemHeight()) + rows) * itemHeight());
                    } else {
                        settleTo(Math.round(offset / itemHeight()) * itemHeight());
                    }
                }
                break;
        }
        return true;
    }

    private void settleTo(float target) {
        if (!isLoop) {
            target = Math.max(0, Math.min(maxOffset(), target));
        }
        mode = SETTLE;
        scroller.startScroll(0, (int) offset, 0, (int) (target - (int) offset), 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (mode == FLING) {
            settleTo(Math.round(offset / itemHeight()) * itemHeight());
        } else if (mode == SETTLE) {
            mode = IDLE;
            offset = Math.round(offset / itemHeight()) * itemHeight();
            invalidate();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(getCurrentItem());
            }
        }
    }
}
