/*
 * Clips an image view to a rounded rectangle whose four corner radii come from XML or from
 * setRaduis. onLayout records the padded content rectangle, and onDraw builds a path from it and
 * the radii and clips the canvas before the image is drawn, so the rounding shows only after
 * layout.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obvolia.haikuotiankong.R;

public class RoundedImageView extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * Radii as x,y pairs per corner, in the order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left. Each pair holds one value, so every corner is circular.
     */
    public float cornerRadii[] = {0, 0, 0, 0, 0, 0, 0, 0};
    public Path path;
    public RectF rect;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // riv_radius is the default for all corners; the top-left, top-right, bottom-right and
        // bottom-left radii override single corners in the order above.
        float defValue = a.getDimension(R.styleable.RoundedImageView_riv_radius, 0);
        cornerRadii[0] = cornerRadii[1] = cornerRadii[2] = cornerRadii[3] = cornerRadii[4] = cornerRadii[5] = cornerRadii[6] = cornerRadii[7] = defValue;
        // Example: riv_radius of 8dp with riv_topLeftRadius of 0 gives a square top-left corner
        // and 8dp on the other three.
        if (a.hasValue(R.styleable.RoundedImageView_riv_topLeftRadius)) {
            cornerRadii[0] = cornerRadii[1] = a.getDimension(R.styleable.RoundedImageView_riv_topLeftRadius, 0);
        }
        if (a.hasValue(R.styleable.RoundedImageView_riv_topRightRadius)) {
            cornerRadii[2] = cornerRadii[3] = a.getDimension(R.styleable.RoundedImageView_riv_topRightRadius, 0);
        }
        if (a.hasValue(R.styleable.RoundedImageView_riv_bottomRightRadius)) {
            cornerRadii[4] = cornerRadii[5] = a.getDimension(R.styleable.RoundedImageView_riv_bottomRightRadius, 0);
        }
        if (a.hasValue(R.styleable.RoundedImageView_riv_bottomLeftRadius)) {
            cornerRadii[6] = cornerRadii[7] = a.getDimension(R.styleable.RoundedImageView_riv_bottomLeftRadius, 0);
        }
        a.recycle();
        path = new Path();
        rect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so new radii and bounds apply; clipping first limits
        // everything the base class draws to the rounded shape.
        path.reset();
        path.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The content area inside the padding.
        rect.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
    }

    /**
     * Replaces all eight values with one radius and schedules a redraw; postInvalidate can be
     * called from any thread.
     */
    public void setRaduis(float raduis) {
        cornerRadii = new float[]{raduis, raduis, raduis, raduis, raduis, raduis, raduis, raduis};
        postInvalidate();
    }
}
