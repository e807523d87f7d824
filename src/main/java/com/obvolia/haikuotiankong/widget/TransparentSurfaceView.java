/*
 * A SurfaceView whose surface sits above the window and uses a translucent pixel format, so areas
 * left clear show the content behind it.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class TransparentSurfaceView extends SurfaceView {
    public TransparentSurfaceView(Context context) {
        this(context, null);
    }

    public TransparentSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransparentSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Z-order and format are set in the constructor, before the view is attached and its
        // surface is created.
        setZOrderOnTop(true);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clears this view's canvas to fully transparent before the base class draws.
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        super.onDraw(canvas);
    }
}
