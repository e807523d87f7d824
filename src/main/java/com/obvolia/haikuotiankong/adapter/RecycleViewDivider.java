/*
 * Draws line dividers between the items of a linear RecyclerView, driven by the public fields
 * divider, dividerPaint, dividerHeight and orientation, which are set from outside since no
 * constructor is declared. getItemOffsets reserves dividerHeight pixels after each item, and
 * onDraw fills that space: below each child across the padded width in a vertical list, or to the
 * right of each child across the padded height otherwise. A drawable and a paint may both be set,
 * and each one present is drawn over the same rectangle.
 */
package com.obvolia.haikuotiankong.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public Paint dividerPaint;
    public Drawable divider;
    /**
     * Defaults to 0, which reserves no space and draws zero-thick rectangles.
     */
    public int dividerHeight;
    /**
     * Defaults to 0, which is LinearLayoutManager.HORIZONTAL, so a vertical list needs this set to
     * VERTICAL.
     */
    public int orientation;


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, the last included, reserves dividerHeight where onDraw puts its line: at its
        // bottom in a vertical list, at its right otherwise.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        // Every line spans the list's width inside its padding, the same for each child.
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Only children currently attached are visited, so lines follow the visible rows as they
        // scroll.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts just past the child's bottom margin; e.g. a child ending at 200 with
            // a bottom margin of 8 and dividerHeight 2 gets a line from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            // The paint is applied independently of the drawable; with both set, the paint
            // rectangle is drawn over the drawable.
            if (null != dividerPaint)
                c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    public final void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight()
                - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Mirrors drawHorizontal on the other axis: e.g. a child whose right edge is 300, with
            // no right margin and dividerHeight 2, gets a line from 300 to 302 spanning the padded
            // height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (null != dividerPaint)
                c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The method names follow the shape of the line, so a vertical list, whose dividers are
        // horizontal lines, uses drawHorizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

}
