/*
 * Places children in a fixed number of equal-width columns, filling each row left to right.
 * onMeasure works out the column width, writes it into every child's layout params, measures the
 * children and stores the tallest visible height as rowHeight. onLayout uses that stored
 * rowHeight, so it relies on a measure pass having run first. Children marked GONE take no cell.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvolia.haikuotiankong.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GridLayout extends ViewGroup {

    public int columnCount = 2;
    public float verticalSpacing = 0;
    public float horizontalSpacing = 0;

    /**
     * Read from this view's own attributes. Measure and layout use these fields rather than the
     * standard View padding.
     */
    public float paddingTop = 0;
    public float paddingBottom = 0;
    public float paddingLeft = 0;
    public float paddingRight = 0;

    public int rowHeight = 0;

    public GridLayout(Context context) {
        this(context, null);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLayout);

        this.columnCount = a.getInt(R.styleable.GridLayout_columnCount, 2);
        this.verticalSpacing = a.getDimension(R.styleable.GridLayout_verticalSpacing, 0);
        this.horizontalSpacing = a.getDimension(R.styleable.GridLayout_horizontalSpacing, 0);
        this.paddingTop = a.getDimension(R.styleable.GridLayout_paddingTop, 0);
        this.paddingBottom = a.getDimension(R.styleable.GridLayout_paddingBottom, 0);
        this.paddingLeft = a.getDimension(R.styleable.GridLayout_paddingLeft, 0);
        this.paddingRight = a.getDimension(R.styleable.GridLayout_paddingRight, 0);

        a.recycle();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.getChildCount() == 0) {
            return;
        }

        // For example, width 1000, left and right padding of 20 each, spacing 10 and 3 columns
        // give (1000 - 40 - 20) / 3 ≈ 313.3 px per column.
        float childWidth = (getWidth() - paddingLeft - paddingRight - horizontalSpacing * (float) (columnCount - 1)) / (float) columnCount;

        int row = 0;
        int i = 0;

        for (int j = 0; j < this.getChildCount(); j++) {
            View view = getChildAt(j);
            if (view.getVisibility() == View.GONE) {
                // The zero-size layout keeps a GONE child out of view. Because i is not advanced,
                // the next visible child takes this cell.
                view.layout(0, 0, 0, 0);
                continue;
            }
            int index = i % this.columnCount;

            float viewLeft, viewTop, viewRight, viewBottom;

            viewLeft = paddingLeft + (childWidth * index) + (horizontalSpacing * index);
            viewTop = paddingTop + (rowHeight * row) + (verticalSpacing * row);
            viewRight = viewLeft + childWidth;
            // The bottom follows the child's own height, so shorter children sit at the top of
            // their row.
            viewBottom = viewTop + view.getMeasuredHeight();
            view.layout((int) viewLeft, (int) viewTop, (int) viewRight, (int) viewBottom);

            if (index == this.columnCount - 1) {
                row++;
            }
            i++;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.getChildCount() == 0) {
            // With no children the view takes the full given width and zero height, ignoring
            // padding.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            setMeasuredDimension(width, height);
            return;
        }

        float childWidth = (MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight - horizontalSpacing * (float) (columnCount - 1)) / (float) columnCount;

        int realGoodsCount = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Set on every child, GONE ones included, before measureChildren reads it; fractional
            // pixels are dropped.
            layoutParams.width = (int) childWidth;
            if (view.getVisibility() != View.GONE) {
                realGoodsCount++;
            }
        }

        // Rounds up: 5 visible children in 2 columns give 2.5, so 3 rows.
        int rows = new BigDecimal((double) realGoodsCount / this.columnCount)
                .setScale(0, RoundingMode.UP).intValueExact();

        this.measureChildren(widthMeasureSpec, heightMeasureSpec);

        // rowHeight is found anew on each measure pass, from the children as they are now.
        this.rowHeight = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                this.rowHeight = Math.max(this.rowHeight, this.getChildCount() > 0 ? getChildAt(i).getMeasuredHeight() : 0);
            }
        }

        // The width is always the spec size, whatever the mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no visible children, rows is 0 and there is no spacing.
        int height = (int) ((float) rows * this.rowHeight + paddingTop + paddingBottom + Math.max(rows - 1, 0) * verticalSpacing);
        setMeasuredDimension(width, height);
    }
}
