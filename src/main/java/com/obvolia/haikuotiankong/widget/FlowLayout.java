/*
 * Places children left to right and wraps to a new row when the next child, with its margins,
 * would pass the right padding. onMeasure measures each child and adds up row heights to size the
 * layout. onLayout applies the same wrapping rule to the measured sizes and places each child, so
 * the two passes must keep identical rules. Both passes skip children marked GONE.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        // Both passes cast each child's params to MarginLayoutParams, so only those are accepted.
        return p instanceof MarginLayoutParams;
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();

        // Bottom edge, bottom margin included, of the lowest child placed so far. A wrapped row
        // starts there, so each row is as tall as its tallest child.
        int lineBottomY = getPaddingTop();

        int x = getPaddingLeft();
        int y = getPaddingTop();

        int childsCount = getChildCount();
        for (int i = 0; i < childsCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

            // Same test as in onMeasure. For example, take width 300, 10 px padding on each side
            // and children 100 wide with 5 px side margins: x goes 10, 120, 230, and the third
            // child needs 230 + 110 + 10 = 350 > 300, so it moves down. A child wider than a full
            // row at the start of a row stays where it is and overflows.
            if (x + childWidth + params.leftMargin + params.rightMargin + getPaddingRight() > width) {
                x = getPaddingLeft();
                y = lineBottomY;
            }


            int l1 = x + params.leftMargin;
            int t1 = y + params.topMargin;
            int r1 = l1 + childWidth;
            int b1 = t1 + childHeight;

            child.layout(l1, t1, r1, b1);

            x += childWidth + params.leftMargin + params.rightMargin;
            lineBottomY = Math.max(b1 + params.bottomMargin, lineBottomY);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // Padding on both sides is counted up front, so the wrap test compares the whole row
        // against widthSize.
        int lineWidth = getPaddingLeft() + getPaddingRight();
        int lineHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

            // Each child is measured against the full width spec, with no used width taken off.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            if (lineWidth + child.getMeasuredWidth() + params.leftMargin + params.rightMargin > widthSize) {
                lineWidth = getPaddingLeft() + getPaddingRight();
                height += lineHeight;
                lineHeight = 0;
            }

            lineWidth += child.getMeasuredWidth() + params.leftMargin + params.rightMargin;

            width = Math.max(width, lineWidth);
            lineHeight = Math.max(child.getMeasuredHeight() + params.topMargin + params.bottomMargin, lineHeight);
        }
        // A single over-wide child can make a row longer than the given width, so the result is
        // capped at that width.
        width = Math.min(width, widthSize);
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height + lineHeight + getPaddingTop() + getPaddingBottom());
    }

}
