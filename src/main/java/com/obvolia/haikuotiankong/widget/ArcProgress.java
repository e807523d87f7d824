/*
 * Draws a circular progress ring: a full background circle, then an arc whose length is progress
 * out of max, painted with a sweep gradient and a solid blur. The constructor reads colors,
 * widths, max and start angle from XML attributes. setProgress clamps the value and schedules a
 * redraw, and onDraw turns the current values into the circle and the arc.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.obvolia.haikuotiankong.R;

public class ArcProgress extends View {

    public Paint paint = new Paint();

    public int bgColor;

    public float strokeWidth;

    public int progressColor;

    public float progressWidth;

    /**
     * Starts at 60 whatever the XML says; only setProgress changes it.
     */
    public int progress = 60;

    public int max;

    public int startAngle;

    public int gradientStart;
    public int gradientEnd;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcProgress);

        bgColor = a.getColor(R.styleable.ArcProgress_bgArcColor, 0xFFFF0000);
        strokeWidth = a.getDimension(R.styleable.ArcProgress_bgArcWidth, 5f);
        progressColor = a.getColor(R.styleable.ArcProgress_bgArcProgressColor, 0xFF00FF00);
        // Falls back to the background width when no progress width is given; the 5 default is in
        // pixels.
        progressWidth = a.getDimension(R.styleable.ArcProgress_bgArcProgressWidth, strokeWidth);
        max = a.getInteger(R.styleable.ArcProgress_bgArcMax, 100);
        startAngle = a.getInt(R.styleable.ArcProgress_bgArcStartAngle, 90);

        gradientStart = a.getColor(R.styleable.ArcProgress_colorGradientStart, 0xFF00FF00);
        gradientEnd = a.getColor(R.styleable.ArcProgress_colorGradientEnd, 0xFF00FF00);

        a.recycle();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both center coordinates come from the width, so the ring is placed for a view at least
        // as tall as it is wide.
        int center = getWidth() / 2;

        int soffX = 20;

        // Keeps 20 px clear outside the stroke. For example, a width of 200 and a stroke of 10
        // give center 100 and radius 100 - 5 - 20 = 75.
        int radius = (int) (center - strokeWidth / 2 - soffX);

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(bgColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(center, center, radius, paint);

        canvas.save();
        // The rotation moves angle 0 of both drawArc and the gradient to startAngle. With the
        // default 90, the arc starts at the bottom and grows clockwise.
        canvas.rotate(startAngle, center, center);

        paint.setStrokeWidth(progressWidth);
        paint.setColor(progressColor);

        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);

        // Integer degrees. For example, progress 60 with max 100 gives 216. A max of 0 is allowed
        // by setMax and draws no arc.
        int sweep = max == 0 ? 0 : progress * 360 / max;
        paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));

        Shader lg = new SweepGradient(center, center, new int[]{this.gradientStart, this.gradientEnd}, null);
        paint.setShader(lg);
        canvas.drawArc(oval, 0, sweep, false, paint);
        paint.setShader(null);
        canvas.rotate(-startAngle, center, center);

        canvas.restore();
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        // postInvalidate may be called off the UI thread; the redraw runs later on the UI thread.
        postInvalidate();
    }

}
